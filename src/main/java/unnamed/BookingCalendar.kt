package unnamed

import com.google.gson.JsonObject
import java.time.LocalDate

/** Month a calendar cell belongs to, relative to the month shown. */
enum class MonthType { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

data class CalendarDay(val date: LocalDate, val monthType: MonthType)

/** A cell of the booking calendar as the view hands it in. */
class CalendarCell(val date: LocalDate, val monthType: MonthType)

/** A booked span, in epoch seconds, both ends included. */
class BookingRange(val start: Long, val end: Long) {
    fun containsSeconds(seconds: Long?): Boolean = seconds != null && seconds in start..end
}

/** The booking window of a product: range, saved selection (0 = none), booked spans, closed weekdays (0 = Sunday). */
class BookingInfo(
    val rangeStart: Long,
    val rangeEnd: Long,
    val selectedFirst: Long,
    val selectedLast: Long,
    val bookingRanges: List<BookingRange>,
    val blockedWeekdays: List<Int>,
    val isSwappable: Boolean
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JsonObject): BookingInfo {
            fun long(key: String) = json.get(key)?.takeUnless { it.isJsonNull }?.asLong ?: 0L
            val ranges = json.getAsJsonArray("booking_ranges")?.map {
                val o = it.asJsonObject
                BookingRange(o.get("start").asLong, o.get("end").asLong)
            } ?: emptyList()
            val weekdays = json.getAsJsonArray("blocked_weekdays")?.map { it.asInt } ?: emptyList()
            return BookingInfo(
                long("range_start"), long("range_end"), long("selected_first"), long("selected_last"),
                ranges, weekdays, json.get("swappable")?.asBoolean ?: false
            )
        }
    }
}
