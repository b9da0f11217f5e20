// Stand-in for the app's backend: an in-memory test double, not the real server.
// The seed file's shape and the in-memory records the stand-in keeps.
package backend

import com.google.gson.Gson
import java.io.File
import java.time.LocalDateTime

/** A user account. Flags are the "0"/"1" strings the app stores as they are. */
class User(
    var id: String = "",
    var username: String = "",
    var mobile: String = "",
    var password: String = "",
    var pin: String = "",
    var email: String = "",
    var user_demo: String = "0",
    var screenshot_enable: String = "1",
    var betting_allow: String = "1",
    var auto_deposit: String = "1",
    var auto_withdrawal: String = "1",
    var transferpoint_permission: String = "0",
    var demo_play: String = "0",
    var walletbalance: Int = 0,
    var language: String = "english",
    var bank: MutableMap<String, String> = mutableMapOf(),
    var upi: MutableMap<String, String> = mutableMapOf(),
    var apikey: String = "",
)

/** A market of one family ("main", "starline" or "galidesawar"); `open`/`close` are the declared results. */
class Market(
    var gameid: String = "",
    var name: String = "",
    var name_hindi: String = "",
    var open_time: String = "",
    var close_time: String = "",
    var market_status: String = "1",
    var chart_url: String = "",
    var open: String? = null,
    var close: String? = null,
)

/** A game type of a family with its payout: `rate` points won for every `value` points bid. */
class Rate(
    var id: String = "",
    var tag: String = "",
    var game_type: String = "",
    var value: String = "10",
    var rate: String = "0",
    var icon_image: String = "",
)

/** A bid row placed at seed time (settled once the seeded results are declared). */
class SeedBid(
    var user: String = "",
    var family: String = "",
    var gameid: String = "",
    var game_type: String = "",
    var session: String = "",
    var digit: String = "",
    var pana: String = "",
    var close_pana: String = "",
    var points: String = "0",
)

class Seed(
    var app: Map<String, String> = emptyMap(),
    var settings: Map<String, String> = emptyMap(),
    var new_user: User = User(),
    var users: List<User> = emptyList(),
    var markets: Map<String, List<Market>> = emptyMap(),
    var rates: Map<String, List<Rate>> = emptyMap(),
    var charts: Map<String, String> = emptyMap(),
    var banner_display_time: String = "3",
    var banners: List<Map<String, String>> = emptyList(),
    var popup_banners: List<Map<String, String>> = emptyList(),
    var notices: List<Map<String, String>> = emptyList(),
    var how_to_play: Map<String, String> = emptyMap(),
    var contacts: Map<String, String> = emptyMap(),
    var bids: List<SeedBid> = emptyList(),
) {
    companion object {
        fun load(file: File): Seed = Gson().fromJson(file.readText(), Seed::class.java)
    }
}

class Bid(
    var id: Int, val userId: String, val family: String, val market: Market, val rate: Rate,
    val session: String, val digit: String, val pana: String, val closePana: String,
    val points: Int, val at: LocalDateTime, var status: String = "pending",
)

class Win(val id: Int, val bid: Bid, val amount: Int, val at: LocalDateTime)

class WalletTx(
    val id: Int, val userId: String, val amount: Int, val type: String, val status: String,
    val note: String, val ref: String, val at: LocalDateTime,
)

class Withdrawal(
    val id: Int, val userId: String, val amount: Int, val target: String, val to: String,
    var status: String, val at: LocalDateTime,
)

class PointRequest(
    val id: Int, val userId: String, val amount: Int, val mode: String, val number: String,
    val fileName: String, var status: String, val at: LocalDateTime,
)

class Enquiry(val id: Int, val userId: String, val text: String, val at: LocalDateTime)

/** A sign-up waiting for its OTP. */
class Pending(val username: String, val password: String, val pin: String)
