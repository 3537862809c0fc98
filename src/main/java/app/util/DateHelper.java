/*
 * Converts between date-time text, java.util.Date and threeten OffsetDateTime values for display,
 * storage and comparison. Parsers either strip an offset after '+', read zoneless text as UTC, or
 * pin it to UTC+01:00, and display helpers mostly format in the device's default zone. Several
 * display helpers choose labels such as Today, Yesterday or a relative age by comparing against
 * the current clock. formatShortDate, formatAsciiDate and formatMonthDayYear form a fallback
 * chain, each passing text it cannot parse to the next. The two Room TypeConverter methods share
 * offsetFormatter, so stored text reads back with the same pattern.
 */
package app.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.quabenix.mobile.R;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.temporal.ChronoUnit;


public class DateHelper {

    /**
     * ISO form with a colon in the offset, such as +01:00.
     */
    public static final DateTimeFormatter isoFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    /**
     * A space precedes a colonless offset (single Z writes +0100); formatOffset writes this shape
     * and parseOffsetDateTimeValue reads it, so changing the pattern breaks reading text already
     * stored with it.
     */
    public static final DateTimeFormatter offsetFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.ENGLISH);

    /**
     * Medium English date with short time; toLocalDateTime resets its zone to the device zone
     * before each use.
     */
    public static final DateFormat dateTimeFormat =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.ENGLISH);

    public static final DateFormat dateFormat =
        DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH);

    /**
     * Reads the seconds-precision prefix in the default zone; parse ignores trailing text such as
     * fractions or an offset. Shared by parseDate and toIsoDate, and cloned by toLocalDateTime.
     */
    public static final SimpleDateFormat isoDateTimeFormat =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    /**
     * Date-only pattern used by isPastDate; a parsed value is midnight in the default zone.
     */
    public static final SimpleDateFormat isoDateFormat =
        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


    @TypeConverter
    @Nullable
    public static String formatOffset(OffsetDateTime value) {
        // Null passes through as null so nullable columns round-trip.
        return value != null ? value.format(offsetFormatter) : null;
    }

    /**
     * Returns null only on ParseException; text after the seconds is ignored and the time is read
     * in the device's default zone.
     */
    public static Date parseDate(String value) {
        try {
            return isoDateTimeFormat.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns whole days from now to the given timestamp, or -1 for null or unparsable input and
     * for past moments under 24 hours away. For example, 30 hours ahead gives 1, 5 hours ahead
     * gives 0, 5 hours ago gives -1 and 49 hours ago gives -2.
     */
    public static long daysFromNow(String iso8601) {
        if(iso8601 != null) {
            try {
                // The fraction length is told apart by total length once the offset is removed:
                // date and seconds take 19 characters, so .S gives 21, .SS 22 and .SSS 23. Any
                // other length, such as no fraction or a 'Z' or '-05:00' suffix, fails the
                // millisecond pattern and returns -1.
                DateTimeFormatter format;

                // remove offset since we will treat date as is
                if(iso8601.contains("+"))
                    iso8601 = iso8601.split("\\+")[0];

                // default is milliseconds
                format = new DateTimeFormatterBuilder()
                    .appendPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
                    .toFormatter();

                // hundredths
                if(iso8601.length() == 22) {
                    format = new DateTimeFormatterBuilder()
                        .appendPattern("yyyy-MM-dd'T'HH:mm:ss.SS")
                        .toFormatter();
                }
                // tenths
                else if(iso8601.length() == 21) {
                    format = new DateTimeFormatterBuilder()
                        .appendPattern("yyyy-MM-dd'T'HH:mm:ss.S")
                        .toFormatter();
                }

                // The wall-clock fields are pinned to +01:00 while now carries the device offset,
                // so the day count shifts by the gap between the two zones.
                OffsetDateTime date = OffsetDateTime.of(
                    LocalDateTime.from(format.parse(iso8601)),
                    ZoneOffset.of("+01:00"));

                OffsetDateTime now = OffsetDateTime.now();

                // get difference
                long days = ChronoUnit.DAYS.between(now, date);

                // same day but already in the past counts as -1
                if(days == 0) {
                    try {
                        // days is 0 for anything under 24 hours either side, so the sign of the
                        // minute count decides: earlier today and late yesterday both give -1.
                        long minutes = ChronoUnit.MINUTES.between(now, date);

                        if(minutes < 0) {
                            return -1;
                        }
                    } catch (Exception exception) {
                        // If the minute count cannot be computed, the day count of 0 stands.
                        return days;
                    }
                }

                return days;

            } catch (Exception exception) {
                // Parse failures, including lengths none of the three patterns fit, end here.
                return -1;
            }
        }

        return -1;
    }

    /**
     * Picks the largest whole unit between the timestamp, read as UTC, and now: years, then
     * months, weeks and days, moving to the next unit only while the larger one is 0. For example,
     * 10 days ago gives 0 years, 0 months and 1 week, so the singular week string is formatted
     * with 1. Null or unparsable input keeps the today label, because every exception is caught.
     */
    public static String timeAgo(Context context, String iso8601) {
        OffsetDateTime date;
        String result = context.getString(R.string.label_today);

        try {
            DateTimeFormatter format;

            // remove offset since we will treat date as is
            if(iso8601.contains("+"))
                iso8601 = iso8601.split("\\+")[0];

            // default is milliseconds
            format = new DateTimeFormatterBuilder()
                .appendPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
                .toFormatter();

            // hundredths
            if(iso8601.length() == 22) {
                format = new DateTimeFormatterBuilder()
                    .appendPattern("yyyy-MM-dd'T'HH:mm:ss.SS")
                    .toFormatter();
            }
            // tenths
            else if(iso8601.length() == 21) {
                format = new DateTimeFormatterBuilder()
                    .appendPattern("yyyy-MM-dd'T'HH:mm:ss.S")
                    .toFormatter();
            }

            // Same length rules as in daysFromNow, but with ZoneOffset.UTC instead of +01:00.
            date = OffsetDateTime.of(
                LocalDateTime.from(format.parse(iso8601)),
                ZoneOffset.UTC);

            OffsetDateTime now = OffsetDateTime.now();

            // years
            long d = ChronoUnit.YEARS.between(date, now);

            // A future timestamp gives negative counts, which are not 0 and not 1, so they take
            // the plural branches, for example -2 for two years ahead.
            if(d == 0) {
                d = ChronoUnit.MONTHS.between(date, now);

                if(d == 0) {
                    d = ChronoUnit.WEEKS.between(date, now);

                    if(d == 0) {
                        d = ChronoUnit.DAYS.between(date, now);

                        // d stays 0 when less than 24 hours have passed, leaving the today label.
                        if(d != 0) {
                            //number of day
                            if (d == 1) {
                                result = d + " day ago.";
                                result = String.format(context.getString(R.string.lable_changed_day), d);
                            }else{
                                result = d + " days ago.";
                                result = String.format(context.getString(R.string.label_chabged_days), d);

                            }
                        }
                    }
                    else {
                        if (d == 1) {
                            result = 1+" week ago.";
                            result = String.format(context.getString(R.string.label_changed_week), d);
                        }else{
                            result = d+" weeks ago.";
                            result = String.format(context.getString(R.string.lable_changed_weeks), d);
                        }
                    }
                }
                else {
                    if (d == 1) {
                        result = 1+" month ago.";
                        result = String.format(context.getString(R.string.label_changed_month), d);

                    } else {
                        result = d + " months ago.";
                       result = String.format(context.getString(R.string.label_changed_months), d);

                    }
                }
            }
            else {
                if(d == 1) {
                    result = 1+" year ago.";
                    result = String.format(context.getString(R.string.label_changed_year), d);


                } else {
                    result = d + " years ago.";
                    result = String.format(context.getString(R.string.label_changed_years), d);

                }
            }
        } catch (Exception exception) {
            // this is super fragile
        }

        return result;


    }

    /**
     * Expects millisecond precision and a colonless offset such as +0100 (ZZZ); any other shape,
     * or null, returns null.
     */
    public static OffsetDateTime parseOffsetDateTime(String value) {
        try {
            DateTimeFormatter formatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH);

            return formatter.parse(
                value,
                OffsetDateTime::from);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @param value
     *            to format.
     * @return {@link String} formatted datetime.
     */
    /** This time yesterday in the device's calendar, across month and year ends. */
    public static Date yesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /**
     * Shows a timestamp as its time of day when it falls on today's date, as Yesterday on
     * yesterday's date, and as dd/MM/yyyy otherwise. Day, month and year come from Date getters in
     * the device's default zone and are compared with new Date() and yesterday().
     */
    public static String formatMessageTime(String value) {

        // XXX reads offsets written like +01:00 or Z.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        // The seven fraction digits are cut to milliseconds, the unit that S reads.
        value = value.replaceFirst("(\\.\\d{3})\\d+", "$1");

        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset((int) TimeUnit.HOURS.toMillis(1));
        originalFormat.setTimeZone(utc);

        Calendar time = java.util.Calendar.getInstance();
        TimeZone myTimeZone = time.getTimeZone();

        SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

        int rawOffset = TimeZone.getDefault().getRawOffset();
        int rawDSTOffset = TimeZone.getDefault().getDSTSavings();

        try {
            if ((originalFormat.parse(value).getDate() == new Date().getDate())
                    && (originalFormat.parse(value).getMonth() == new Date().getMonth())
                    && (originalFormat.parse(value).getYear() == new Date().getYear())) {

                time.setTime(originalFormat.parse(value));
                time.setTimeInMillis(time.getTimeInMillis());
                // hh:mm aa gives a 12-hour time such as 03:15 PM in the device zone.
                return outputFormat.format(time.getTime());
            } else if ((originalFormat.parse(value).getDate() == yesterday().getDate())
                    && (originalFormat.parse(value).getMonth() == yesterday().getMonth())
                    && (originalFormat.parse(value).getYear() == yesterday().getYear())) {
                return "Yesterday";
            } else {
                time.setTime(originalFormat.parse(value));
                time.setTimeInMillis(time.getTimeInMillis());
                return dayMonthYearFormat.format(time.getTime());
            }
        } catch (ParseException ignored) {
            // Returns the input with its fraction already cut to three digits, since value was
            // reassigned above.
            return value;
        }
    }


    /**
     * Formats the seconds-precision prefix, read as UTC, as a medium English date in the device
     * zone; an offset after '+' is dropped and parse ignores fractions after the seconds.
     */
    public static String formatLocalDate(String date) {
        DateFormat outputFormat =
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            // remove offset
            if (date.contains("+"))
                date = date.split("\\+")[0];

            outputFormat.setTimeZone(Calendar
                .getInstance()
                .getTimeZone());

            // A time of 23:30 UTC shows as the next day on a device at UTC+02:00.
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            return outputFormat.format(inputFormat.parse(date));
        } catch (ParseException ex) {
            // Unparsable text comes back with the offset already removed.
            return date;
        }
    }


    /**
     * @param value
     *            to format.
     * @return {@link String} formatted datetime.
     */
    public static String formatShortDate(String value) {

        // First of three fallbacks: this pattern, then formatAsciiDate, then formatMonthDayYear,
        // each writing dd/MM/yyyy; the last returns the text unchanged when none parse.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH);

        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset((int) TimeUnit.HOURS.toMillis(1));
        originalFormat.setTimeZone(utc);

        Calendar time = java.util.Calendar.getInstance();
        TimeZone myTimeZone = time.getTimeZone();

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int rawDSTOffset = TimeZone.getDefault().getDSTSavings();

        try {
            time.setTime(originalFormat.parse(value));
            time.setTimeInMillis(time.getTimeInMillis());
            // The output uses the device zone, so the shown day can differ from the day written in
            // the text.
            return outputFormat.format(time.getTime());

        } catch (ParseException ignored) {
            return formatAsciiDate(value);
        }
    }


    /**
     * @param value
     *            to format.
     * @return {@link String} formatted datetime.
     */
    public static String formatAsciiDate(String value) {

        // Second step of the chain; text this pattern rejects goes on to formatMonthDayYear.
        SimpleDateFormat originalFormat = new SimpleDateFormat("ddd MMM hh:mm:ss 'Z' yyyy", Locale.ENGLISH);

        TimeZone utc = TimeZone.getTimeZone("GMT");
        utc.setRawOffset((int) TimeUnit.HOURS.toMillis(1));
        originalFormat.setTimeZone(utc);

        Calendar time = java.util.Calendar.getInstance();
        TimeZone myTimeZone = time.getTimeZone();

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int rawDSTOffset = TimeZone.getDefault().getDSTSavings();

        try {
            time.setTime(originalFormat.parse(value));
            time.setTimeInMillis(time.getTimeInMillis());
            return outputFormat.format(time.getTime());

        } catch (ParseException ignored) {
            return formatMonthDayYear(value);
        }
    }


    /**
     * @param value
     *            to format.
     * @return {@link String} formatted datetime.
     */
    public static String formatMonthDayYear(String value) {

        // Last step of the chain: an English month abbreviation, day, year and a 12-hour hh field.
        SimpleDateFormat originalFormat = new SimpleDateFormat("MMM d, yyyy hh:mm:ss", Locale.ENGLISH);

        TimeZone utc = TimeZone.getTimeZone("GMT");
        utc.setRawOffset((int) TimeUnit.HOURS.toMillis(1));
        originalFormat.setTimeZone(utc);

        Calendar time = java.util.Calendar.getInstance();
        TimeZone myTimeZone = time.getTimeZone();

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int rawDSTOffset = TimeZone.getDefault().getDSTSavings();

        try {
            time.setTime(originalFormat.parse(value));
            time.setTimeInMillis(time.getTimeInMillis());
            return outputFormat.format(time.getTime());

        } catch (ParseException ignored) {
            // When this pattern fails too, the caller gets the text as given.
            return value;
        }
    }



    /**
     * @param value
     *            to format.
     * @return {@link String} formatted datetime.
     */
    public static String formatTodayOrYesterday(String value) {

        // Same today and yesterday test as formatMessageTime, but other days come out as dd MMM
        // yyyy; isSameDayAndClose compares these labels.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.ENGLISH);
        // The seven fraction digits are cut to milliseconds, the unit that S reads.
        value = value.replaceFirst("(\\.\\d{3})\\d+", "$1");
        TimeZone utc = TimeZone.getTimeZone("GMT");
        utc.setRawOffset((int) TimeUnit.HOURS.toMillis(1));
        originalFormat.setTimeZone(utc);

        Calendar time = java.util.Calendar.getInstance();
        TimeZone myTimeZone = time.getTimeZone();

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int rawDSTOffset = TimeZone.getDefault().getDSTSavings();

        try {

            if ((originalFormat.parse(value).getDate() == new Date().getDate())
                    && (originalFormat.parse(value).getMonth() == new Date().getMonth())
                    && (originalFormat.parse(value).getYear() == new Date().getYear())) {
                return "Today";
            } else if ((originalFormat.parse(value).getDate() == yesterday().getDate())
                    && (originalFormat.parse(value).getMonth() == yesterday().getMonth())
                    && (originalFormat.parse(value).getYear() == yesterday().getYear())) {
                return "Yesterday";
            } else {
                time.setTime(originalFormat.parse(value));
                time.setTimeInMillis(time.getTimeInMillis());
                String date = outputFormat.format(time.getTime());

                return date;
            }
        } catch (ParseException ignored) {
            // Unparsable text comes back with its fraction cut, so in isSameDayAndClose two such
            // inputs match only when that text is equal, ignoring case.
            return value;
        }
    }


    /**
     * Reads only the yyyy-MM-dd prefix as UTC midnight, since parse ignores the time and anything
     * after it, and writes it as dd MMM yyyy with an English month abbreviation.
     */
    public static String formatDayMonthYear(String date) {
        DateFormat outputFormat =
            DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH);

        SimpleDateFormat inputFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try {
            // remove offset
            if (date.contains("+"))
                date = date.split("\\+")[0];

            outputFormat.setTimeZone(Calendar
                .getInstance()
                .getTimeZone());

            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            DateFormat outputFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            Date dt = df.parse(date);

            return outputFormat2.format(dt);
        } catch (Exception ex) {
            // Any exception, including one from null input, gives an empty string.
            return "";
        }
    }

    /**
     * Writes millisecond precision with a colonless offset (ZZZ), the shape parseOffsetDateTime
     * reads; any failure gives an empty string.
     */
    public static String formatOffsetDateTime(OffsetDateTime value) {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH);

            return value.format(formatter);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Shows a timestamp, read as UTC after any '+' offset is dropped, as a medium English date
     * with short time in the device zone; unparsable text comes back with the offset removed.
     */
    public static String toLocalDateTime(String date) {
        try {
            if (date.contains("+"))
                date = date.split("\\+")[0];

            // The input is read as UTC by a copy of the shared format, so parseDate and toIsoDate
            // keep their zone.
            dateTimeFormat.setTimeZone(Calendar
                .getInstance()
                .getTimeZone());

            SimpleDateFormat utcFormat = (SimpleDateFormat) isoDateTimeFormat.clone();
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            return dateTimeFormat.format(utcFormat.parse(date));
        } catch (ParseException ex) {
            return date;
        }
    }

    /**
     * English day, full month name and 12-hour time in the default zone; localizeArabicDate reads
     * this same pattern back.
     */
    public static String formatDayMonthTime(Date date) {
        try {
            return new SimpleDateFormat("dd MMMM, hh:mm a", Locale.ENGLISH).format(date);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Local wall-clock time to the millisecond with no offset; format accepts the millisecond
     * count as a Number.
     */
    public static String formatIsoMillis(Date date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
                .format(date.getTime());
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Re-renders text in formatDayMonthTime's pattern with Arabic month and AM/PM names when the
     * device language is ar. Other languages and unparsable text get the input back. The pattern
     * has no year, so the parsed Date falls in 1970, which the output never shows.
     */
    public static String localizeArabicDate(String date){

        String arabicDate="";
        SimpleDateFormat sdfInput = new SimpleDateFormat("dd MMMM, hh:mm a", Locale.ENGLISH);
        try {
            Date dateInput = sdfInput.parse(date);

            Locale arLocale = Locale.getDefault();
            SimpleDateFormat sdfArabic = new SimpleDateFormat("dd MMMM, hh:mm a", new Locale("ar"));
            if(arLocale.getLanguage().equalsIgnoreCase("ar")) {
                arabicDate =  sdfArabic.format(dateInput);
            }
            else {
                arabicDate= date; }
        } catch (Exception e) {

            arabicDate= date;
        }
        return arabicDate;
    }

    /**
     * Writes a long English date with the month spelled out, read from the seconds-precision
     * prefix in the default zone; unparsable text is returned as is.
     */
    public static String toIsoDate(String date) {
        try {
            return dateFormat.format(isoDateTimeFormat.parse(date));
        } catch (ParseException ex) {
            return date;
        }
    }

    /**
     * Expects a space, not T, between date and time. Returns epoch milliseconds in the default
     * zone, or 0 after printing the stack trace when parsing fails.
     */
    public static long parseMillis(String currentDate) {

        try {

            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            Date parsedDate = originalFormat.parse(currentDate);
            return parsedDate.getTime();


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Keeps the wall-clock fields and replaces the offset with +01:00 rather than converting the
     * instant, so 10:00+03:00 comes out as 10:00:00.000+0100. Any failure, including null input,
     * gives an empty string.
     */
    public static String formatLocalOffset(OffsetDateTime date) {
        try {
            return
                OffsetDateTime.of(LocalDateTime.from(date), ZoneOffset.of("+01:00"))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH));
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * @param value
     *            to format.
     * @return {@link String} formatted datetime.
     */
    public static String formatDateTimeText(String value) {

        // Zoneless seconds-precision text is read in the zone set below and written as day, full
        // month name, year and 12-hour time in the device zone.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        // A UTC zone with its raw offset set to one hour, so text is read as UTC+01:00: 09:00:00
        // is taken as 08:00 UTC and shows as 9:00 AM at UTC+01:00 or 11:00 AM on a device at
        // UTC+03:00.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset((int) TimeUnit.HOURS.toMillis(1));
        originalFormat.setTimeZone(utc);

        Calendar time = java.util.Calendar.getInstance();
        TimeZone myTimeZone = time.getTimeZone();

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy h:mm a", Locale.ENGLISH);
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int rawDSTOffset = TimeZone.getDefault().getDSTSavings();

        try {
            time.setTime(originalFormat.parse(value));
            time.setTimeInMillis(time.getTimeInMillis());
            return outputFormat.format(time.getTime());

        } catch (ParseException ignored) {
            return value;
        }
    }

    /**
     * Returns the hour, 0 to 23, in the device zone of text read as UTC+01:00; 09:00:00 gives 11
     * on a device at UTC+03:00. Text after the seconds is ignored, and a parse failure and a real
     * midnight hour both give 0.
     */
    public static int getHourOfDate(String value) {

        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        TimeZone utc = TimeZone.getTimeZone("GMT");
        utc.setRawOffset((int) TimeUnit.HOURS.toMillis(1));
        originalFormat.setTimeZone(utc);

        Calendar time = java.util.Calendar.getInstance();
        TimeZone myTimeZone = time.getTimeZone();

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int rawDSTOffset = TimeZone.getDefault().getDSTSavings();

        try {
            time.setTime(originalFormat.parse(value));
            time.setTimeInMillis(time.getTimeInMillis());
            String date = outputFormat.format(time.getTime());

            Date parsedDate = time.getTime();
            return parsedDate.getHours();


        } catch (ParseException ignored) {
            return 0;
        }
    }



    /**
     * True when both texts get the same Today, Yesterday or dd MMM yyyy label from
     * formatTodayOrYesterday and their getHourOfDate hours are within one. Hours 10 and 11 on one
     * day match, 10 and 12 don't, and 23 and 0 on consecutive days don't because the labels
     * differ.
     */
    public static boolean isSameDayAndClose(String millis1, String millis2) {

        int firstHour = getHourOfDate(millis1);
        int secondHour = getHourOfDate(millis2);

        String d1 = formatTodayOrYesterday(millis1);
        String d2 = formatTodayOrYesterday(millis2);

        // Hours more than one apart, in either order, are not close.
        if(d1.equalsIgnoreCase(d2) && Math.abs(firstHour - secondHour) <= 1){
            return true;
        }

        return false;
    }

    @TypeConverter
    @Nullable
    public static OffsetDateTime parseOffsetDateTimeValue(String value) {
        // Non-null text that doesn't match offsetFormatter throws DateTimeParseException rather
        // than returning null.
        return value != null ? offsetFormatter.parse(value, OffsetDateTime::from) : null;
    }

    /**
     * True only for calendar days before today in the default zone; today is after its own
     * midnight, so DateUtils.isToday rules it out. Future dates and unparsable text give false.
     */
    public static boolean isPastDate(String date){
        try {
            // Parse the date string to a Date object
            Date parsedDate = isoDateFormat.parse(date);

            // Check if the parsed date is before today's date
            Date today = new Date();
            return today.after(parsedDate) && !DateUtils.isToday(parsedDate.getTime());

        } catch (ParseException e) {
            return false;
        }
    }
}
