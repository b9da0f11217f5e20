// Stand-in for the app's backend: an in-memory test double, not the real server.
// The game rules: which numbers a bid may carry, when a market takes bids, how a result settles a bid.
package backend

import java.time.LocalTime

object Games {
    private val panaTags = setOf("singlepana", "doublepana", "triplepana")

    /** "Jodi Digit", "jodi_digit" and "jodidigit" all name the same game type. */
    fun norm(s: String) = s.lowercase().filter { it.isLetterOrDigit() }

    /** The single digit a pana gives: the last digit of the sum of its digits ("138" gives 2). */
    fun digitOf(pana: String) = (pana.sumOf { it - '0' } % 10).toString()

    private fun digits(s: String, n: Int) = s.length == n && s.all { it.isDigit() }

    /** Whether the session matters for this game type: only main-market games tied to one session. */
    fun needsSession(family: String, tag: String) =
        family == "main" && (tag == "singledigit" || tag == "halfsangam" || tag in panaTags)

    /** The pana of a pana bid, which the app may send under "digit" or "pana". */
    fun panaOf(digit: String, pana: String) = digit.ifEmpty { pana }

    /** Null when the bid's numbers fit its game type, otherwise what is wrong. */
    fun checkNumbers(tag: String, digit: String, pana: String, closePana: String): String? = when (tag) {
        "singledigit", "leftdigit", "rightdigit" -> if (digits(digit, 1)) null else "Enter a single digit (0-9)"
        "jodidigit" -> if (digits(digit, 2)) null else "Enter a two-digit jodi (00-99)"
        in panaTags -> {
            val p = panaOf(digit, pana)
            val kinds = mapOf("singlepana" to 3, "doublepana" to 2, "triplepana" to 1)
            if (digits(p, 3) && p.toSet().size == kinds[tag]) null else "$p is not a valid ${tag.removeSuffix("pana")} pana"
        }
        "halfsangam" -> if (digits(digit, 1) && digits(pana, 3)) null else "Half sangam needs a digit and a three-digit pana"
        "fullsangam" -> if (digits(pana, 3) && digits(closePana, 3)) null else "Full sangam needs an open pana and a close pana"
        else -> "Unknown game type $tag"
    }

    /** Whether [m] still takes a bid of this game type and session at [now]. */
    fun takesBids(family: String, m: Market, tag: String, session: String, now: LocalTime): Boolean {
        if (m.market_status != "1") return false
        val open = LocalTime.parse(m.open_time)
        if (family != "main") return m.open == null && now.isBefore(open)
        val closeSession = session == "close" && needsSession(family, tag)
        return if (closeSession) m.close == null && now.isBefore(LocalTime.parse(m.close_time))
        else m.open == null && now.isBefore(open)
    }

    /** Whether the market as a whole is still open for play (the lists' game_status). */
    fun isOpen(family: String, m: Market, now: LocalTime): Boolean =
        if (family == "main") takesBids(family, m, "singledigit", "close", now)
        else takesBids(family, m, "", "", now)

    /** The result text the lists show: "138-29-568" (main), "250-7" (starline), "47" (gali desawar). */
    fun resultText(family: String, m: Market): String = when (family) {
        "main" -> "${m.open ?: "***"}-${m.open?.let(::digitOf) ?: "*"}${m.close?.let(::digitOf) ?: "*"}-${m.close ?: "***"}"
        "starline" -> "${m.open ?: "***"}-${m.open?.let(::digitOf) ?: "*"}"
        else -> m.open ?: "**"
    }

    /** Null when a declared result has the wrong form for the family. */
    fun checkResult(family: String, open: String, close: String?): String? = when {
        family == "galidesawar" -> if (digits(open, 2) && close == null) null else "A gali desawar result is a two-digit jodi"
        family == "starline" && close != null -> "A starline result is one pana"
        !digits(open, 3) || (close != null && !digits(close, 3)) -> "A result pana has three digits"
        else -> null
    }

    /** True if [b] won, false if it lost, null while the results it depends on are not declared. */
    fun outcome(b: Bid): Boolean? {
        val o = b.market.open
        val c = b.market.close
        val tag = b.rate.tag
        return when (b.family) {
            "galidesawar" -> o?.let {
                when (tag) { "leftdigit" -> b.digit == it.take(1); "rightdigit" -> b.digit == it.takeLast(1); else -> b.digit == it }
            }
            "starline" -> o?.let { if (tag == "singledigit") b.digit == digitOf(it) else panaOf(b.digit, b.pana) == it }
            else -> {
                val mine = if (b.session == "close") c else o
                when (tag) {
                    "singledigit" -> mine?.let { b.digit == digitOf(it) }
                    in panaTags -> mine?.let { panaOf(b.digit, b.pana) == it }
                    else -> if (o == null || c == null) null else when (tag) {
                        "jodidigit" -> b.digit == digitOf(o) + digitOf(c)
                        "halfsangam" -> if (b.session == "close") b.digit == digitOf(c) && b.pana == o
                                        else b.digit == digitOf(o) && b.pana == c
                        else -> b.pana == o && b.closePana == c
                    }
                }
            }
        }
    }
}
