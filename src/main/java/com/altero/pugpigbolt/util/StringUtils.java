package com.altero.pugpigbolt.util;

import android.content.Context;
import android.content.res.Resources;
import android.icu.text.MeasureFormat;
import android.icu.text.PluralRules;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltBundle;

import java.time.Duration;
import java.time.Period;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Localised strings. A string is looked up by its name, first in the active bundle's localised
 * strings and then in the app's string resources, and formatted in the bundle's preferred locale.
 */
public class StringUtils {
    /**
     * The active bundle's localised strings by name; set when the bundle or the device locale
     * changes.
     */
    public static Map<String, String> localizedOverrides;

    /**
     * Non-greedy, so "{{a}} and {{b}}" gives the two names a and b, not one name "a}} and {{b".
     */
    private static final Pattern substitutionPattern = Pattern.compile("\\{\\{(.*?)\\}\\}");

    /**
     * The bundle's preferred locale, or the device's when there is none.
     */
    static Locale locale() {
        Locale preferred = BoltBundle.activeBundle != null ? BoltBundle.activeBundle.preferredLocale : null;
        return preferred != null ? preferred : Locale.getDefault();
    }

    /**
     * An override under the resource's entry name wins over the resource's own text; numbers and
     * dates follow locale().
     */
    public static String getLocalisableString(@StringRes int id, Object... args) {
        return format(locale(), lookup(id), args);
    }

    /**
     * Like getLocalisableString, but formats numbers and dates the English way.
     */
    public static String getEnglishFormattedLocalisableString(@StringRes int id, Object... args) {
        return format(Locale.ENGLISH, lookup(id), args);
    }

    /**
     * @return the formatted string with this name, or an empty string when there is none
     */
    public static String getNamedLocalisableString(String name, Object... args) {
        return format(locale(), lookup(name), args);
    }

    /**
     * Looks up the name followed by "_" and the plural category of the quantity in the preferred
     * locale, for example items_one or items_other.
     */
    public static String getNamedLocalisableQuantityString(String name, int quantity, Object... args) {
        // In English the categories are one and other: quantity 1 looks up items_one, while 0 and
        // 2 look up items_other. A name with no string gives an empty string.
        return getNamedLocalisableString(name + "_" + PluralRules.forLocale(locale()).select(quantity), args);
    }

    public static String getLocalisableQuantityString(@PluralsRes int id, int quantity) {
        // Reads app resources only: no bundle override applies, no arguments are formatted, and
        // the category follows the resources' configuration rather than locale().
        return App.getContext().getResources().getQuantityString(id, quantity);
    }

    public static String getNamedLocalisableStringWithSubstitutions(String name, ICallableWith<String, String> substitution) {
        return stringWithSubstitutions(getNamedLocalisableString(name), substitution);
    }

    /**
     * Replaces each {{name}} in the template with the substitution's value for the name. A null
     * value leaves the placeholder as it is.
     */
    public static String stringWithSubstitutions(String template, ICallableWith<String, String> substitution) {
        Matcher matcher = substitutionPattern.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = substitution.call(matcher.group(1));
            // Quoted, because appendReplacement reads $ and backslash in the value as group
            // references; a value of "$5" would otherwise throw.
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * A label for an auto-archive period in the preferred locale, such as "2 weeks" or "1 month".
     */
    public static String autoArchiveStringFromTemporalAmount(TemporalAmount amount) {
        List<Measure> measures = new ArrayList<>();
        if (amount instanceof Period) {
            Period period = (Period) amount;
            addMeasure(measures, period.getYears(), MeasureUnit.YEAR);
            addMeasure(measures, period.getMonths(), MeasureUnit.MONTH);
            // Whole weeks only: P14D shows "2 weeks" and P10D "10 days", never weeks plus days.
            // Years and months stay as stored, so P13M shows 13 months.
            if (period.getDays() % 7 == 0) {
                addMeasure(measures, period.getDays() / 7, MeasureUnit.WEEK);
            } else {
                addMeasure(measures, period.getDays(), MeasureUnit.DAY);
            }
        } else {
            // Any amount that isn't a Period must be a Duration, or the cast throws. PT26H30M
            // shows as 1 day, 2 hours, 30 minutes; seconds are dropped.
            Duration duration = (Duration) amount;
            addMeasure(measures, duration.toDays(), MeasureUnit.DAY);
            addMeasure(measures, duration.toHours() % 24, MeasureUnit.HOUR);
            addMeasure(measures, duration.toMinutes() % 60, MeasureUnit.MINUTE);
        }
        return MeasureFormat.getInstance(locale(), MeasureFormat.FormatWidth.WIDE).formatMeasures(measures.toArray(new Measure[0]));
    }

    public static CharSequence colouredString(String s, @ColorInt int colour) {
        SpannableString result = new SpannableString(s);
        result.setSpan(new ForegroundColorSpan(colour), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Compares dotted versions number by number, so "2.10" is above "2.9" and "2.4" equals
     * "2.4.0". Each component counts by its leading digits.
     */
    public static int versionCompare(String a, String b) {
        // split drops trailing empty parts, so "2." compares as "2"; a missing part counts as 0.
        String[] aParts = a.split("\\.");
        String[] bParts = b.split("\\.");
        for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
            int result = Long.compare(versionPart(aParts, i), versionPart(bParts, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Keeps the leading digits: "3-beta" counts as 3 and "rc1" as 0. More than 19 digits
        // overflow a long, and parseLong throws.
        String digits = i < parts.length ? parts[i].replaceFirst("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static void addMeasure(List<Measure> measures, long value, MeasureUnit unit) {
        if (value != 0) {
            measures.add(new Measure(value, unit));
        }
    }

    private static String lookup(@StringRes int id) {
        Resources resources = App.getContext().getResources();
        // The entry name is the bare name that getNamedLocalisableString takes, so one override
        // key serves both lookups.
        String override = override(resources.getResourceEntryName(id));
        return override != null ? override : resources.getString(id);
    }

    private static String lookup(String name) {
        String override = override(name);
        if (override != null) {
            return override;
        }
        Context context = App.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    private static String override(String name) {
        return localizedOverrides != null ? localizedOverrides.get(name) : null;
    }

    private static String format(Locale locale, String format, Object[] args) {
        // Without arguments the text is returned as is, so a lone % needs no escaping. With
        // arguments it must be written %%, or String.format throws.
        return args.length == 0 ? format : String.format(locale, format, args);
    }
}
