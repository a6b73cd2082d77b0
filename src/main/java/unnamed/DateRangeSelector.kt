/*
 * Keeps a first and last selected day over a booking calendar and reports each change to a
 * SelectionListener. BookingInfo supplies the bookable bounds, booking ranges, listed weekdays,
 * the isSwappable flag and a saved selection, which init restores. Days move between epoch
 * seconds, Calendar and LocalDate-based CalendarDay values using the default time zone that
 * Calendar.getInstance picks. selectDay reads and rewrites the two selection fields, calling
 * isSelectable while it steps inward from an endpoint, and then always calls notifySelection.
 */
package unnamed

import com.google.gson.JsonParser
import com.cynenix.mrshop.base.view.BaseActivity
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date

class DateRangeSelector(private val context: BaseActivity?, private val listener: SelectionListener?, private val bookingInfo: BookingInfo) {

    /**
     * A null first day means there is no selection; a set first day with a null last day is a
     * one-day selection.
     */
    private var firstSelectedDay: CalendarDay? = null
    private var lastSelectedDay: CalendarDay? = null

    init {
        // Runs for both constructors, because the secondary one delegates to the primary one.
        restoreSelection()
    }

    /**
     * Gson parses the string first; asJsonObject throws if the text is not a JSON object.
     */
    constructor(
        context: BaseActivity?, listener: SelectionListener?, bookingInfoJson: String?
    ) : this(
        context, listener, bookingInfo = BookingInfo.fromJson(JsonParser().parse(bookingInfoJson).asJsonObject)
    )

    /**
     * Each read builds a new Calendar from the stored seconds, so callers may change the result
     * without side effects.
     */
    val startCalendar: Calendar
        get() = toCalendar(bookingInfo.rangeStart)

    val endCalendar: Calendar
        get() = toCalendar(bookingInfo.rangeEnd)

    fun toCalendar(epochSeconds: Long): Calendar {
        val date = Date.from(Instant.ofEpochSecond(epochSeconds))
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }

    fun toEpochSeconds(day: CalendarDay): Long {
        val date = day.date
        val calendar = Calendar.getInstance()
        // Calendar months start at zero, so monthValue 3 becomes index 2. Only the date fields are
        // set, so the hour, minute, second and millisecond of the current moment stay in place.
        calendar[date.year, date.monthValue - 1] = date.dayOfMonth
        val epoch = calendar.timeInMillis
        // Integer division drops the leftover milliseconds.
        return epoch / 1000
    }

    fun toCalendarDay(epochSeconds: Long): CalendarDay {
        val calendar = toCalendar(epochSeconds)
        val date = LocalDate.of(
            calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE]
        )
        // Always tagged THIS_MONTH, whatever month the calendar is showing.
        return CalendarDay(date, MonthType.THIS_MONTH)
    }

    /**
     * Both bounds are inclusive. The day's instant carries the current clock time, so on the first
     * and last bookable days the result depends on when this is called.
     */
    fun isInBookingRange(day: CalendarDay): Boolean {
        val epoch = toEpochSeconds(day)
        return epoch * 1000 >= startCalendar.timeInMillis && epoch * 1000 <= endCalendar.timeInMillis
    }

    /**
     * Inclusive at both ends; with no last day, only the first day itself matches.
     */
    fun isBetweenSelected(day: CalendarDay): Boolean {
        if (firstSelectedDay == null) {
            return false
        } else {
            val date: LocalDate = day.date
            val firstDate: LocalDate = firstSelectedDay!!.date
            return if (lastSelectedDay == null) {
                date.isEqual(firstDate)
            } else {
                val lastDate: LocalDate = lastSelectedDay!!.date
                (date.isAfter(firstDate) || date.isEqual(firstDate)) && (date.isBefore(lastDate) || date.isEqual(lastDate))
            }
        }
    }

    fun isSelectable(day: CalendarDay): Boolean {
        // The current endpoints return false, so the endpoint walks in selectDay stop on them at
        // the latest.
        if (firstSelectedDay != null && firstSelectedDay!!.date.isEqual(day.date)) return false
        if (lastSelectedDay != null && lastSelectedDay!!.date.isEqual(day.date)) return false
        // Days outside the bookable bounds return true.
        if (isInBookingRange(day).not()) return true

        val date = day.date.atStartOfDay()
        val epoch = toEpochSeconds(day)
        for (r in bookingInfo.bookingRanges) {
            // Any booking range whose containsSeconds accepts the day's seconds makes the result
            // true.
            if (r.containsSeconds(epoch)) {
                return true
            }
        }

        // 0 stands for Sunday, other values follow the ISO day numbering
        for (d in bookingInfo.blockedWeekdays) {
            // DayOfWeek.of throws for values outside 1..7, so stored values must lie in 0..7.
            val weekday = if (d.toInt() == 0) DayOfWeek.SUNDAY else DayOfWeek.of(d.toInt())
            if (date.dayOfWeek == weekday) return true
        }

        // Reached only for an in-bounds day that is not an endpoint, not in a booking range and
        // not on a listed weekday.
        return false
    }

    fun clearSelection() {
        lastSelectedDay = null
        firstSelectedDay = null
        listener?.onSelectionCleared()
    }

    fun notifySelection() {
        // A one-day selection reports its first day as both ends; with no selection both arguments
        // are null.
        listener?.onRangeSelected(firstSelectedDay, lastSelectedDay ?: firstSelectedDay)
    }

    fun restoreSelection() {
        val first = bookingInfo.selectedFirst
        val last = bookingInfo.selectedLast
        // Zero in either field means nothing was saved, so a half-saved selection is ignored.
        if (first != 0L && last != 0L) {
            firstSelectedDay = toCalendarDay(first)
            lastSelectedDay = toCalendarDay(last)
        }
    }

    fun selectDay(cell: CalendarCell) {
        val day = CalendarDay(cell.date, cell.monthType)
        val date = day.date

        // The tapped day lies on an endpoint or inside the current span.
        if (isBetweenSelected(day)) {
            val firstDate = firstSelectedDay!!.date
            if (date.isEqual(firstDate)) {
                val lastDate = lastSelectedDay?.date
                if (lastSelectedDay == null) {
                    firstSelectedDay = null
                } else if (lastDate!!.isEqual(firstDate.plusDays(1))) {
                    if (bookingInfo.isSwappable) {
                        firstSelectedDay = lastSelectedDay
                        lastSelectedDay = null
                    }

                    Logger.tag("BookingVM").log("Selected the first day, which is immediately before the last day")
                } else {
                    var nextDate = firstDate.plusDays(1)
                    var nextSameMonth = lastSelectedDay!!.date.monthValue == nextDate.monthValue
                    var nextDay =
                        CalendarDay(nextDate, if (nextSameMonth) lastSelectedDay!!.monthType else MonthType.NEXT_MONTH)

                    var i = 2
                    // Steps forward while isSelectable is true. Example: first is the 10th, last
                    // the 14th, the 11th and 12th return true and the 13th false, so the first day
                    // becomes the 13th.
                    while (isSelectable(nextDay)) {
                        nextDate = firstDate.plusDays(i.toLong())
                        nextSameMonth = lastSelectedDay!!.date.monthValue == nextDate.monthValue
                        nextDay = CalendarDay(
                            nextDate, if (nextSameMonth) lastSelectedDay!!.monthType else MonthType.NEXT_MONTH
                        )
                        i++
                    }

                    // The walk reached the last day, so only the last day can remain; that happens
                    // only if swappable.
                    if (lastDate.isEqual(nextDay.date)) {
                        if (bookingInfo.isSwappable) {
                            firstSelectedDay = lastSelectedDay
                            lastSelectedDay = null
                        }
                    } else {
                        firstSelectedDay = nextDay
                    }
                }
            } else {
                val lastDate = lastSelectedDay!!.date
                if (date.isEqual(lastDate)) {
                    if (lastSelectedDay!!.date.minusDays(1).isEqual(firstDate)) {
                        if (bookingInfo.isSwappable) {
                            lastSelectedDay = null
                        }

                        Logger.tag("BookingVM").log("Selected the last day, which is immediately after the first day")
                    } else {
                        // Mirrors the forward walk: it steps back from the last day and marks days
                        // in an earlier month as PREVIOUS_MONTH.
                        var nextDate = lastSelectedDay!!.date.minusDays(1)
                        var nextSameMonth = lastSelectedDay!!.date.monthValue == nextDate.monthValue
                        var nextDay = CalendarDay(
                            nextDate, if (nextSameMonth) lastSelectedDay!!.monthType else MonthType.PREVIOUS_MONTH
                        )

                        var i = 2
                        while (isSelectable(nextDay)) {
                            nextDate = lastSelectedDay!!.date.minusDays(i.toLong())
                            nextSameMonth = lastSelectedDay!!.date.monthValue == nextDate.monthValue
                            nextDay = CalendarDay(
                                nextDate, if (nextSameMonth) lastSelectedDay!!.monthType else MonthType.PREVIOUS_MONTH
                            )
                            i++
                        }

                        // The walk reached the first day, so the selection falls back to the first
                        // day alone if swappable.
                        if (firstDate.isEqual(nextDate)) {
                            if (bookingInfo.isSwappable) {
                                lastSelectedDay = null
                            }
                        } else {
                            lastSelectedDay = nextDay
                        }
                    }
                } else {
                    // For an inner day, the closer end moves to it and ties move the last day.
                    // Example: first 10th, last 14th, tap the 12th; both gaps are 2, so the last
                    // day becomes the 12th.
                    val daysFromFirst = ChronoUnit.DAYS.between(firstDate, date)
                    val daysToLast = ChronoUnit.DAYS.between(date, lastDate)
                    if (daysFromFirst < daysToLast) {
                        firstSelectedDay = day
                    } else {
                        lastSelectedDay = day
                    }
                }
            }
        } else {
            if (firstSelectedDay == null) {
                firstSelectedDay = day

                // Without swapping, a new selection starts as two days: the tapped day and the
                // next one.
                if (bookingInfo.isSwappable.not()) {
                    val nextDate = day.date.plusDays(1)
                    val nextSameMonth = day.date.monthValue == nextDate.monthValue
                    val nextDay = CalendarDay(nextDate, if (nextSameMonth) day.monthType else MonthType.NEXT_MONTH)
                    lastSelectedDay = nextDay
                }
            } else {
                val date = day.date
                val firstSelectedDate = firstSelectedDay!!.date
                // Here the day is outside the span and cannot equal the first day, so "not after"
                // means before it.
                if (date.isAfter(firstSelectedDate)) {
                    lastSelectedDay = day
                } else {
                    if (lastSelectedDay == null) {
                        // The old single day becomes the end, so first stays before last.
                        lastSelectedDay = firstSelectedDay
                        firstSelectedDay = day
                    } else {
                        firstSelectedDay = day
                    }
                }
            }
        }

        // Runs after every tap, even when the branches above left the selection unchanged.
        notifySelection()
    }

    /**
     * Gets the new range after each selectDay call, and a clear notice from clearSelection.
     */
    interface SelectionListener {
        fun onRangeSelected(first: CalendarDay?, last: CalendarDay?)
        fun onSelectionCleared()
    }
}
