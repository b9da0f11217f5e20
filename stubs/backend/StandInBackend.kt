// Stand-in for the app's backend: an in-memory test double, not the real server.
// It answers every ApiPlaceHolder method (POST /<method>, JSON body; addPointRequest is multipart)
// from the seed file and what earlier requests changed. Every reply to a known method is HTTP 200
// with a JSON object whose "status" is "success" or "failure" (then "message" says why), shaped as
// the app's parsers read it (an unknown path gets 404, a bug in the stand-in 500). GET /chart/<gameid|family>, /img/<name> and /page/<name> serve the pages and pictures
// that the seed's "{base}..." links point to, so nothing leaves the loopback address.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.random.Random

class StandInBackend(seed: File = File("stubs/backend/seed.json")) {
    /** The clock that decides market and withdraw hours and stamps every record; tests may replace it. */
    var clock: Clock = Clock.systemDefaultZone()

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val cfg = Seed.load(seed)
    private val users = cfg.users.toMutableList()
    private val markets = cfg.markets
    private val bids = mutableListOf<Bid>()
    private val wins = mutableListOf<Win>()
    private val txs = mutableListOf<WalletTx>()
    private val withdrawals = mutableListOf<Withdrawal>()
    private val pointRequests = mutableListOf<PointRequest>()
    private val enquiries = mutableListOf<Enquiry>()
    private val otps = mutableMapOf<String, String>()
    private val pending = mutableMapOf<String, Pending>()
    private var lastId = 0
    private var server: HttpServer? = null
    private var baseUrl = ""

    private val upiNames = mapOf("googlepay" to "Google Pay", "phonepe" to "PhonePe", "paytm" to "Paytm")
    private val languages = setOf("english", "hindi", "gujarati", "kannada", "telugu", "tamil", "malyalam", "odia", "marathi", "bengali")
    private val dateFmt = DateTimeFormatter.ofPattern("dd-MM-yyyy")
    private val timeFmt = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)

    /** Methods answered before sign-in: body has appkey, mid and the method's own keys. */
    private val public: Map<String, (JsonObject) -> JsonObject> = mapOf(
        "appSettings" to { _ -> ok("data" to mapOf("contact" to app("contact"), "securitypin" to setting("securitypin"))) },
        "login" to ::login,
        // RegisterPage tries these four in turn, each with the same body, until one answers HTTP 200.
        "register" to ::register,
        "registernewreq" to ::register,
        "registercreateacc" to ::register,
        "registerregacc" to ::register,
        "verifyOtp" to ::verifyOtp,
        "resendOtp" to { b -> sendOtp(b, allowPending = true, "OTP sent again to") },
        "resetPassword" to { b -> sendOtp(b, allowPending = false, "OTP to reset your password sent to") },
    )

    /** Methods for a signed-in user: body also has apikey and userid, which must match a session. */
    private val signedIn: Map<String, (User, JsonObject) -> JsonObject> = mapOf(
        // data = {"<userid>": {user flags, walletbalance}, "appsetting": {"<userid>": {limits, times, UPI}}}, user first.
        // The parsers read the limits from data.appsetting[key] (Dashboard.kt:1240, WalletMain.kt:280, History.kt,
        // BidHistoryMain.kt, Notice.kt, ProfileScreen.kt, WithdrawalPoint.kt:564, WithdrawSecurityPoint.kt,
        // TransferSecurityPoint.kt, TransferPoints.kt, AddMarketBid, MainBazar.kt, TransferSuccess.kt, WithdrawSuccess.kt).
        // All of them also loop over the key "appsetting" itself, which throws after the user's entry is stored.
        "checkUserAccount" to { u, _ -> ok("data" to mapOf(u.id to account(u), "appsetting" to mapOf(u.id to appSettings()))) },
        "profileGetList" to { u, _ -> ok("data" to listOf(mapOf("username" to u.username, "mobile" to u.mobile, "email" to u.email))) },
        "updateProfile" to ::updateProfile,
        "changePassword" to ::changePassword,
        "setLanguage" to ::setLanguage,
        "contactList" to { _, _ -> ok("data" to mapOf("1" to cfg.contacts)) },
        "contact1" to { _, _ -> ok("data" to mapOf("1" to cfg.contacts)) },
        "marketGetGameList" to { _, _ -> marketList("main", "gameid", "name", "name_hindi", "open_time", "opentime_label", "close_time", "closetime_label", "game_status", "market_status", "result", "open_result_status", "close_result_status", "chart_url") },
        "getStarlineList" to { _, _ -> marketList("starline", "gameid", "name", "open_time", "game_status", "market_status", "result", "open_result_status") },
        "galiDesawarGameList" to { _, _ -> marketList("galidesawar", "gameid", "name", "name_hindi", "open_time", "opentime_label", "game_status", "market_status", "open_result_status", "result") },
        "marketGetGame" to { _, _ -> rateTable("main", null, "id", "game_type", "tag", "icon_image") },
        "getMainPoint" to { _, _ -> rateTable("main", null, "id", "game_type", "value", "rate") },
        "getStarlineDetail" to { _, _ -> rateTable("starline", cfg.charts["starline"], "id", "game_type", "value", "rate") },
        "getGamePoint" to { _, _ -> rateTable("galidesawar", cfg.charts["galidesawar"], "id", "game_type", "value", "rate") },
        "marketBanners" to { _, _ -> ok("data" to cfg.banners.map { it.filterKeys { k -> k == "banner" || k == "redirect_link" } }, "display_time" to cfg.banner_display_time) },
        "popupBanner" to { _, _ -> ok("data" to cfg.popup_banners, "display_time" to cfg.banner_display_time) },
        "getNotice" to { _, _ -> ok("data" to cfg.notices.associateBy { it["id"].orEmpty() }) },
        "howToPlay" to { _, _ -> ok("data" to mapOf("1" to cfg.how_to_play)) },
        "submitEnquiry" to ::submitEnquiry,
        "marketSubmitBidMultiple" to { u, b -> submitBids("main", u, b) },
        "submitStarlineMultipleBid" to { u, b -> submitBids("starline", u, b) },
        "submitMultipleBid" to { u, b -> submitBids("galidesawar", u, b) },
        "marketGetBids" to { u, b -> bidList("main", u, b) },
        "getStarlineBid" to { u, b -> bidList("starline", u, b) },
        "getGalidesawarBidsList" to { u, b -> bidList("galidesawar", u, b) },
        "marketGetWins" to { u, b -> winList("main", u, b) },
        "getStarlineWin" to { u, b -> winList("starline", u, b) },
        "getGalidesawarWinList" to { u, b -> winList("galidesawar", u, b) },
        "addPoint" to ::addPoint,
        "addPointRequest" to ::addPointRequest,
        "walletWithdraw" to ::walletWithdraw,
        "transferPoints" to ::transferPoints,
        "getWalletList" to { u, _ -> ok("data" to withdrawals.filter { it.userId == u.id }.reversed().map { w ->
            mapOf("id" to "${w.id}", "withdrawal_id" to "W${w.id}", "withdraw_amount" to "${w.amount}", "withdraw_status" to w.status,
                "payment_note" to "Withdraw to ${payeeName(w.target)} ${w.to}", "withdraw_date" to w.at.format(dateFmt), "withdraw_time" to w.at.format(timeFmt))
        }) },
        "walletHistory" to { u, _ -> ok("data" to txs.filter { it.userId == u.id }.reversed().map { t ->
            mapOf("id" to "${t.id}", "amount" to "${t.amount}", "trxn_type" to t.type, "trxn_status" to t.status, "trxn_note" to t.note,
                "txn_ref" to t.ref, "bid_date" to t.at.format(dateFmt), "bid_time" to t.at.format(timeFmt))
        }) },
        "getBankDetails" to { u, _ -> ok("data" to mapOf(u.id to bankFields.associateWith { u.bank[it].orEmpty() })) },
        "updateBankDetails" to ::updateBankDetails,
        "getContact" to { u, _ -> ok("data" to mapOf(u.id to upiNames.keys.associateWith { u.upi[it].orEmpty() })) },
        "updateContact" to ::updateContact,
    )
    private val bankFields = listOf("account_number", "account_name", "ifsc_code", "bank_name")

    init {
        // The seed's bids are placed (without the hour checks), then the seeded results settle them.
        for (s in cfg.bids) {
            val u = users.first { it.id == s.user }
            val m = markets.getValue(s.family).first { it.gameid == s.gameid }
            val r = rateOf(s.family, s.game_type) ?: error("seed bid: unknown game type ${s.game_type}")
            record(u, m, listOf(Bid(0, u.id, s.family, m, r, s.session, s.digit, s.pana, s.close_pana, s.points.toInt(), now())))
        }
        markets.values.flatten().filter { it.open != null }.forEach(::settle)
    }

    // ---- running ----

    /** Starts serving on 127.0.0.1 (port 0 picks a free one) and returns the base URL the app uses. */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { ex -> try { serve(ex) } finally { ex.close() } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The account of [mobile], whose flags a test may change as the server's admin would. */
    @Synchronized
    fun userWithMobile(mobile: String): User = users.first { it.mobile == mobile }

    /** The OTP last sent to [phone] by SMS (this stand-in's outbox), as the user would read it. */
    @Synchronized
    fun otpSentTo(phone: String): String? = otps[phone]

    /**
     * Declares the result of market [gameId] and settles its pending bids, crediting wins at the rates.
     * Main market: [open] and [close] are the open and close panas ("138", "568"); give [close] later in a
     * second call to declare the open result first. Starline: [open] is the pana. Gali desawar: [open] is
     * the two-digit jodi ("47"). Returns how many bids this call settled as wins.
     */
    @Synchronized
    fun declareResult(gameId: String, open: String, close: String? = null): Int {
        val family = markets.keys.firstOrNull { f -> markets.getValue(f).any { it.gameid == gameId } }
            ?: throw IllegalArgumentException("No market $gameId")
        val m = markets.getValue(family).first { it.gameid == gameId }
        Games.checkResult(family, open, close)?.let { throw IllegalArgumentException(it) }
        require(m.open == null || m.open == open) { "${m.name}: open result already declared as ${m.open}" }
        require(close == null || m.close == null || m.close == close) { "${m.name}: close result already declared as ${m.close}" }
        m.open = open
        if (close != null) m.close = close
        return settle(m)
    }

    // ---- HTTP ----

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        if (ex.requestMethod == "GET") return page(ex, path)
        var code = 200
        val reply = when {
            path !in public && path !in signedIn -> fail("Unknown method $path").also { code = 404 }
            else -> runCatching { readBody(ex) }.fold({ body ->
                runCatching { handle(path, body) }.getOrElse { e -> e.printStackTrace(); code = 500; fail("Stand-in error: $e") }
            }, { fail("Malformed request") })
        }
        send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).replace("{base}", baseUrl).toByteArray())
    }

    @Synchronized
    private fun handle(method: String, b: JsonObject): JsonObject {
        if (b.s("appkey") != app("appkey") || b.s("mid") != app("mid")) return fail("This app is not recognised, please update it")
        public[method]?.let { return it(b) }
        val u = users.firstOrNull { it.apikey.isNotEmpty() && it.apikey == b.s("apikey") && it.id == b.s("userid") }
            ?: return fail("Your session has expired, please login again")
        return signedIn.getValue(method)(u, b)
    }

    /** A JSON body as it is, or a multipart body as an object of its text parts plus each file part's file name. */
    private fun readBody(ex: HttpExchange): JsonObject {
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) {
            return JsonParser.parseString(ex.requestBody.readBytes().decodeToString().ifBlank { "{}" }).asJsonObject
        }
        val body = JsonObject()
        MultipartReader(ex.requestBody.source().buffer(), type.toMediaType().parameter("boundary")!!).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val file = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val bytes = part.body.readByteArray()
                if (name != null) body.addProperty(name, if (file == null) bytes.decodeToString() else if (bytes.isEmpty()) "" else file)
            }
        }
        return body
    }

    private fun page(ex: HttpExchange, path: String) {
        val (kind, name) = path.substringBefore('/') to path.substringAfter('/', "")
        when (kind) {
            "img" -> {
                val img = BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB)
                img.createGraphics().apply { color = Color(name.hashCode() and 0xFFFFFF); fillRect(0, 0, 320, 120); dispose() }
                send(ex, 200, "image/png", ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray())
            }
            "chart" -> synchronized(this) {
                val rows = markets.flatMap { (f, list) -> list.filter { it.gameid == name || f == name }.map { f to it } }
                if (rows.isEmpty()) return send(ex, 404, "text/html; charset=utf-8", "<h1>No such chart</h1>".toByteArray())
                val table = rows.joinToString("") { (f, m) -> "<tr><td>${m.name}</td><td>${Games.resultText(f, m)}</td></tr>" }
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Results ${now().format(dateFmt)}</h1><table>$table</table></body></html>".toByteArray())
            }
            else -> send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Numbers Result</h1><p>/$path</p></body></html>".toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    // ---- helpers ----

    private fun JsonObject.s(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
    private fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }
    private fun ok(vararg kv: Pair<String, Any?>) = obj("status" to "success", *kv)
    private fun fail(message: String) = obj("status" to "failure", "message" to message)
    private fun app(key: String) = cfg.app[key].orEmpty()
    private fun setting(key: String) = cfg.settings[key].orEmpty()
    private fun limit(key: String) = setting(key).toInt()
    private fun now(): LocalDateTime = LocalDateTime.now(clock)
    private fun label(time: String) = LocalTime.parse(time).format(timeFmt)
    private fun newId() = ++lastId
    private fun payeeName(target: String) = upiNames[target] ?: "bank account"
    private fun pinError(u: User, b: JsonObject) =
        if (setting("securitypin") == "1" && b.s("securitypin") != u.pin) "Invalid security PIN" else null

    private fun tx(u: User, amount: Int, type: String, note: String, ref: String, status: String = "success") {
        txs += WalletTx(newId(), u.id, amount, type, status, note, ref, now())
    }

    private fun account(u: User) = mapOf(
        "user_demo" to u.user_demo, "screenshot_enable" to u.screenshot_enable, "betting_allow" to u.betting_allow,
        "auto_deposit" to u.auto_deposit, "auto_withdrawal" to u.auto_withdrawal,
        "transferpoint_permission" to u.transferpoint_permission, "walletbalance" to "${u.walletbalance}", "demo_play" to u.demo_play,
    )

    private fun appSettings() = cfg.settings + mapOf(
        "opentime_label" to label(setting("withdraw_opentime")), "closetime_label" to label(setting("withdraw_closetime")),
    )

    /** A new apikey for [u] (the previous one stops working) and the session reply the app stores. */
    private fun signIn(u: User, message: String): JsonObject {
        u.apikey = UUID.randomUUID().toString().replace("-", "")
        return ok("message" to message, "data" to mapOf(u.id to mapOf(
            "id" to u.id, "username" to u.username, "user_demo" to u.user_demo, "screenshot_enable" to u.screenshot_enable,
            "betting_allow" to u.betting_allow, "auto_deposit" to u.auto_deposit, "transferpoint_permission" to u.transferpoint_permission,
            "apikey" to u.apikey, "display_url" to app("display_url"), "show_web" to app("show_web"),
        )))
    }

    /** Sends a new OTP to [phone] by SMS; only the user reads it, never the reply. */
    private fun newOtp(phone: String) = Random.nextInt(100000, 1000000).toString().also { otps[phone] = it }

    /** Dates "dd-MM-yyyy" of the history requests; a missing end is open. Null if a date does not parse. */
    private fun dates(b: JsonObject): ClosedRange<LocalDate>? = runCatching {
        (b.s("from").takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it, dateFmt) } ?: LocalDate.MIN)..
            (b.s("to").takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it, dateFmt) } ?: LocalDate.MAX)
    }.getOrNull()

    // ---- accounts ----

    private fun login(b: JsonObject): JsonObject {
        val u = users.firstOrNull { it.mobile == b.s("mobile") }
        if (u == null || u.password != b.s("password")) return fail("Invalid mobile number or password")
        return signIn(u, "Login successful")
    }

    private fun register(b: JsonObject): JsonObject {
        val (name, pass, phone, pin) = listOf("username", "pass", "phone", "pin").map { b.s(it) }
        if (name.isEmpty()) return fail("Enter your name")
        if (phone.length < 10 || !phone.all { it.isDigit() }) return fail("Enter a valid mobile number")
        if (pass.isEmpty()) return fail("Enter a password")
        if (setting("securitypin") == "1" && (pin.length != 4 || !pin.all { it.isDigit() })) return fail("M-Pin must be 4 digits")
        if (users.any { it.mobile == phone }) return fail("Mobile number $phone is already registered")
        pending[phone] = Pending(name, pass, pin.ifEmpty { "0000" })
        newOtp(phone)
        return ok("message" to "OTP sent to $phone", "otpsent" to mapOf("status" to "success"),
            "verify_otp" to app("verify_otp"))
    }

    /** The OTP of a sign-up (which creates the account) or of a password reset; either way it signs in. */
    private fun verifyOtp(b: JsonObject): JsonObject {
        val phone = b.s("phone")
        if (otps[phone] == null || otps[phone] != b.s("otpcode")) return fail("Invalid OTP")
        otps.remove(phone)
        pending.remove(phone)?.let { p ->
            val t = cfg.new_user
            users += User(id = "${(users.maxOfOrNull { it.id.toIntOrNull() ?: 0 } ?: 0) + 1}", username = p.username, mobile = phone,
                password = p.password, pin = p.pin, user_demo = t.user_demo, screenshot_enable = t.screenshot_enable,
                betting_allow = t.betting_allow, auto_deposit = t.auto_deposit, auto_withdrawal = t.auto_withdrawal,
                transferpoint_permission = t.transferpoint_permission, demo_play = t.demo_play, walletbalance = t.walletbalance)
        }
        val u = users.firstOrNull { it.mobile == phone } ?: return fail("Mobile number not registered")
        return signIn(u, "OTP verified")
    }

    private fun sendOtp(b: JsonObject, allowPending: Boolean, message: String): JsonObject {
        val phone = b.s("phone")
        if (users.none { it.mobile == phone } && !(allowPending && phone in pending)) return fail("Mobile number $phone is not registered")
        newOtp(phone)
        return ok("message" to "$message $phone", "otpsent" to mapOf("status" to "success"))
    }

    /** New password in "pass"; ChangePasswordMore also sends the current one as "oldpass", checked when present. */
    private fun changePassword(u: User, b: JsonObject): JsonObject {
        val pass = b.s("pass")
        if (pass.isEmpty()) return fail("Enter a new password")
        if (b.has("oldpass") && b.s("oldpass") != u.password) return fail("Old password is incorrect")
        u.password = pass
        return ok("message" to "Password changed successfully")
    }

    private fun updateProfile(u: User, b: JsonObject): JsonObject {
        val name = b.s("username")
        val email = b.s("email")
        if (name.isEmpty()) return fail("Enter your name")
        if (email.isNotEmpty() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return fail("Enter a valid email address")
        u.username = name
        u.email = email
        return ok("message" to "Profile updated")
    }

    private fun setLanguage(u: User, b: JsonObject): JsonObject {
        val language = b.s("language").lowercase()
        if (language !in languages) return fail("Choose a language")
        u.language = language
        return ok("message" to "Language set to $language")
    }

    private fun submitEnquiry(u: User, b: JsonObject): JsonObject {
        val text = b.s("enquiry")
        if (text.isEmpty()) return fail("Enter your enquiry")
        val e = Enquiry(newId(), u.id, text, now())
        enquiries += e
        return ok("message" to "Enquiry #${e.id} submitted", "data" to "${e.id}")
    }

    // ---- markets and bids ----

    private fun marketList(family: String, vararg fields: String): JsonObject {
        val time = now().toLocalTime()
        return ok("data" to markets[family].orEmpty().map { m ->
            fields.associateWith { f ->
                when (f) {
                    "gameid" -> m.gameid
                    "name" -> m.name
                    "name_hindi" -> m.name_hindi
                    "open_time" -> m.open_time
                    "opentime_label" -> label(m.open_time)
                    "close_time" -> m.close_time
                    "closetime_label" -> label(m.close_time)
                    "game_status" -> if (Games.isOpen(family, m, time)) "1" else "0"
                    "market_status" -> m.market_status
                    "result" -> Games.resultText(family, m)
                    "open_result_status" -> "${m.open != null}"
                    "close_result_status" -> "${m.close != null}"
                    else -> m.chart_url
                }
            }
        })
    }

    private fun rateTable(family: String, chartUrl: String?, vararg fields: String): JsonObject {
        val reply = ok("rates" to cfg.rates[family].orEmpty().associate { r ->
            r.id to fields.associateWith { f ->
                when (f) { "id" -> r.id; "game_type" -> r.game_type; "value" -> r.value; "rate" -> r.rate; "tag" -> r.tag; else -> r.icon_image }
            }
        })
        if (chartUrl != null) reply.addProperty("chart_url", chartUrl)
        return reply
    }

    private fun rateOf(family: String, type: String) =
        cfg.rates[family].orEmpty().firstOrNull { Games.norm(it.tag) == Games.norm(type) || Games.norm(it.game_type) == Games.norm(type) }

    /** Each row {game_type, session, digit, pana, close_pana, points} is checked; all or none are placed. */
    private fun submitBids(family: String, u: User, b: JsonObject): JsonObject {
        if (u.betting_allow != "1" || u.user_demo != "0") return fail("Betting is not allowed on this account")
        val m = markets[family].orEmpty().firstOrNull { it.gameid == b.s("gameid") } ?: return fail("Unknown market")
        val rows = (b.get("bid") as? JsonArray)?.takeIf { it.size() > 0 } ?: return fail("Add at least one bid")
        val (min, max) = limit("min_bid") to limit("max_bid")
        val time = now()
        val placed = rows.mapIndexed { i, e ->
            val row = e as? JsonObject ?: return fail("Bid ${i + 1}: malformed")
            val at = "Bid ${i + 1}: "
            val rate = rateOf(family, row.s("game_type").ifEmpty { b.s("game_type") }) ?: return fail("${at}unknown game type")
            val points = row.s("points").toIntOrNull() ?: return fail("${at}enter the points")
            if (points !in min..max) return fail("${at}points must be between $min and $max")
            val session = if (Games.needsSession(family, rate.tag)) row.s("session").lowercase() else ""
            if (Games.needsSession(family, rate.tag) && session != "open" && session != "close") return fail("${at}choose the open or close session")
            Games.checkNumbers(rate.tag, row.s("digit"), row.s("pana"), row.s("close_pana"))?.let { return fail(at + it) }
            if (!Games.takesBids(family, m, rate.tag, session, time.toLocalTime())) return fail("${at}bidding is closed for ${m.name}")
            Bid(0, u.id, family, m, rate, session, row.s("digit"), row.s("pana"), row.s("close_pana"), points, time)
        }
        val total = placed.sumOf { it.points }
        if (total > u.walletbalance) return fail("Insufficient wallet balance: $total points needed, ${u.walletbalance} available")
        record(u, m, placed)
        return ok("message" to "${placed.size} bid(s) of $total points placed on ${m.name}", "walletbalance" to "${u.walletbalance}")
    }

    private fun record(u: User, m: Market, placed: List<Bid>) {
        placed.forEach { it.id = newId(); bids += it }
        val total = placed.sumOf { it.points }
        u.walletbalance -= total
        tx(u, total, "debit", "${placed.size} bid(s) on ${m.name}", "B${placed.first().id}")
    }

    /** Settles the pending bids of [m] that its declared results decide; returns the number won. */
    private fun settle(m: Market): Int {
        var won = 0
        for (b in bids.filter { it.market === m && it.status == "pending" }) {
            val result = Games.outcome(b) ?: continue
            b.status = if (result) "won" else "lost"
            if (!result) continue
            val amount = b.points * b.rate.rate.toInt() / b.rate.value.toInt()
            val w = Win(newId(), b, amount, now())
            wins += w
            val u = users.first { it.id == b.userId }
            u.walletbalance += amount
            tx(u, amount, "credit", "Won ${bidText(b)}", "WIN${w.id}")
            won++
        }
        return won
    }

    private fun bidText(b: Bid): String {
        val numbers = when (b.rate.tag) {
            "halfsangam" -> "${b.digit}-${b.pana}"
            "fullsangam" -> "${b.pana}-${b.closePana}"
            else -> Games.panaOf(b.digit, b.pana)
        }
        val session = if (b.session.isEmpty()) "" else " (${b.session.replaceFirstChar { it.uppercase() }})"
        return "${b.market.name} ${b.rate.game_type}$session: $numbers"
    }

    private fun bidList(family: String, u: User, b: JsonObject): JsonObject {
        val range = dates(b) ?: return fail("Dates must be dd-MM-yyyy")
        return ok("data" to bids.filter { it.userId == u.id && it.family == family && it.at.toLocalDate() in range }.reversed().map { x ->
            mapOf("bid_id" to "${x.id}", "bid_text" to bidText(x), "bid_amount" to "${x.points}", "bid_refid" to "B${x.id}",
                "bid_date" to x.at.format(dateFmt), "bid_time" to x.at.format(timeFmt), "bid_datetime" to "${x.at.format(dateFmt)} ${x.at.format(timeFmt)}")
        })
    }

    private fun winList(family: String, u: User, b: JsonObject): JsonObject {
        val range = dates(b) ?: return fail("Dates must be dd-MM-yyyy")
        return ok("data" to wins.filter { it.bid.userId == u.id && it.bid.family == family && it.at.toLocalDate() in range }.reversed().map { w ->
            mapOf("win_id" to "${w.id}", "win_message" to "Won on ${bidText(w.bid)}", "win_amount" to "${w.amount}", "win_referenceno" to "WIN${w.id}",
                "win_date" to w.at.format(dateFmt), "win_time" to w.at.format(timeFmt), "win_datetime" to "${w.at.format(dateFmt)} ${w.at.format(timeFmt)}")
        })
    }

    // ---- wallet ----

    private fun depositError(amount: Int?): String? {
        val (min, max) = limit("min_deposit") to limit("max_deposit")
        return if (amount == null || amount !in min..max) "Points must be between $min and $max" else null
    }

    /** A UPI payment the app reports; only a reported success is credited, once per transaction id. */
    private fun addPoint(u: User, b: JsonObject): JsonObject {
        val amount = b.s("amount").toIntOrNull()
        depositError(amount)?.let { return fail(it) }
        if (b.s("trxn_status").lowercase() != "success") return fail("Payment was not successful, no points added")
        val trxn = b.s("trxn_id")
        if (trxn.isEmpty() || trxn == "null") return fail("Missing transaction id")
        if (txs.any { it.ref == trxn }) return fail("Transaction $trxn was already added")
        u.walletbalance += amount!!
        tx(u, amount, "credit", "Points added by ${b.s("appname").ifEmpty { "UPI" }} (ref ${b.s("ref_no")})", trxn)
        return ok("message" to "$amount points added to your wallet", "data" to trxn, "wallet_balance" to "${u.walletbalance}")
    }

    /** A manual deposit with a payment screenshot (multipart "uploadfile[]"): recorded for review, not credited. */
    private fun addPointRequest(u: User, b: JsonObject): JsonObject {
        val amount = b.s("points").toIntOrNull()
        depositError(amount)?.let { return fail(it) }
        val file = b.s("uploadfile[]")
        if (file.isEmpty()) return fail("Attach the payment screenshot")
        val r = PointRequest(newId(), u.id, amount!!, b.s("paymentmode"), b.s("paymentnumber"), file, "pending", now())
        pointRequests += r
        return ok("message" to "Request #${r.id} for ${r.amount} points received, it will be added after review")
    }

    private fun walletWithdraw(u: User, b: JsonObject): JsonObject {
        val target = b.s("target")
        if (target != "bankaccount" && target !in upiNames) return fail("Choose Google Pay, PhonePe, Paytm or bank account")
        val amount = b.s("amount").toIntOrNull()
        val (min, max) = limit("min_withdrawal") to limit("max_withdrawal")
        if (amount == null || amount !in min..max) return fail("Withdrawal must be between $min and $max points")
        val time = now().toLocalTime().withNano(0)
        val (open, close) = setting("withdraw_opentime") to setting("withdraw_closetime")
        if (time < LocalTime.parse(open) || time > LocalTime.parse(close)) {
            return fail("Withdraw Point request can be placed between ${label(open)} to ${label(close)}")
        }
        pinError(u, b)?.let { return fail(it) }
        val to = if (target == "bankaccount") u.bank["account_number"].orEmpty() else u.upi[target].orEmpty()
        if (to.isEmpty()) return fail("Add your ${payeeName(target)} details first")
        if (amount > u.walletbalance) return fail("Insufficient wallet balance")
        u.walletbalance -= amount
        val w = Withdrawal(newId(), u.id, amount, target, to, "pending", now())
        withdrawals += w
        tx(u, amount, "debit", "Withdrawal to ${payeeName(target)} $to", "W${w.id}", "pending")
        return ok("message" to "Withdrawal request of $amount points submitted", "data" to "W${w.id}")
    }

    private fun transferPoints(u: User, b: JsonObject): JsonObject {
        if (u.transferpoint_permission != "1") return fail("Transfer points is not available on this account")
        val phone = b.s("phone")
        val to = users.firstOrNull { it.mobile == phone } ?: return fail("No user with mobile number $phone")
        if (to === u) return fail("You cannot transfer points to yourself")
        val amount = b.s("amount").toIntOrNull()
        val (min, max) = limit("min_transfer") to limit("max_transfer")
        if (amount == null || amount !in min..max) return fail("Transfer must be between $min and $max points")
        pinError(u, b)?.let { return fail(it) }
        if (amount > u.walletbalance) return fail("Insufficient wallet balance")
        u.walletbalance -= amount
        to.walletbalance += amount
        val ref = "TR${newId()}"
        tx(u, amount, "debit", "Transfer to ${to.username} (${to.mobile})", ref)
        tx(to, amount, "credit", "Transfer from ${u.username} (${u.mobile})", ref)
        return ok("message" to "$amount points transferred to ${to.username}", "data" to ref)
    }

    // ---- bank and UPI handles ----

    private fun updateBankDetails(u: User, b: JsonObject): JsonObject {
        val values = bankFields.associateWith { b.s(it) }
        if (values.values.any { it.isEmpty() }) return fail("Fill in all bank details")
        if (!values.getValue("account_number").all { it.isDigit() }) return fail("Account number must be digits only")
        u.bank.putAll(values)
        return ok("message" to "Bank details updated", "data" to values.getValue("account_number"))
    }

    /** type is "paytm", "googlepay" or "phonepe"; number is the handle to pay withdrawals to. */
    private fun updateContact(u: User, b: JsonObject): JsonObject {
        val type = b.s("type")
        val number = b.s("number")
        if (type !in upiNames) return fail("Unknown payment type $type")
        if (number.isEmpty() || number == "null") return fail("Enter your ${upiNames[type]} number")
        u.upi[type] = number
        return ok("message" to "${upiNames[type]} number updated", "data" to number)
    }
}

/** Runs the stand-in alone: `main [port] [seed.json]` (port 8080 by default); prints the base URL and blocks. */
fun main(args: Array<String>) {
    val backend = StandInBackend(args.getOrNull(1)?.let(::File) ?: File("stubs/backend/seed.json"))
    println(backend.start(args.getOrNull(0)?.toInt() ?: 8080))
    Thread.currentThread().join()
}
