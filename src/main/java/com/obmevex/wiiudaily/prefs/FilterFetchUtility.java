/*
 * Stores a list of dated filters as one comma-separated string under the array_since_dates key in
 * default shared preferences, with each entry shaped like key#value. addDateItem replaces any
 * entry with the same key and appends the new one at the end. getGroupsStringFromPreferences
 * extracts one entry's value, and getDateList splits the stored string into entries.
 */
package com.obmevex.wiiudaily.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class FilterFetchUtility {

    private static final String TAG = FilterFetchUtility.class.getSimpleName();

    //public method to add/remove dates in the Preference database
    public static boolean addDateItem(Context context, String newDate) {
        String currentList = getStringPreference(context, "array_since_dates");
        final String cleanedDateItem = newDate.split("#")[0]; //Strip out the filter name

        // Example: list a#1,b#2,c#3 and new item b#9 strip to key b. b# starts at 4 and the next
        // comma is at 7, so the cut ends at 8, leaving a#1,c#3; the append below gives
        // a#1,c#3,b#9, moving the replaced entry to the end.
        if (currentList != null && currentList.contains(cleanedDateItem + "#")) {
            //remove the existing entry for this date, up to and including its trailing comma
            final int firstDateIndex = currentList.indexOf(cleanedDateItem + "#");
            final int nextCommaIndex = currentList.indexOf(",", firstDateIndex);
            final int lastDateIndex = nextCommaIndex == -1 ? currentList.length() : nextCommaIndex + 1;
            final String firstPart = currentList.substring(0, firstDateIndex);
            final String lastPart = currentList.substring(lastDateIndex, currentList.length());
            currentList = firstPart + lastPart;

            //if we removed a first or last one, fix the "," errors (,1,2)
            if (currentList.startsWith(",")) currentList = currentList.substring(1, currentList.length());
            if (currentList.endsWith(",")) currentList = currentList.substring(0, currentList.length() - 1);
        }

        //now add it to dateList
        if (currentList != null && !currentList.equals("")) {
            currentList += "," + newDate;
        } else {
            currentList = newDate;
        }

        //save to preferences
        final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("array_since_dates", currentList);
        prefs.apply();

        // Always returns true; apply writes to disk in the background, but a read right after
        // already sees the new value.
        return true;
    }

    public static String getGroupsStringFromPreferences(Context context, String newDate) {
        final String storedDate = getStringPreference(context, "array_since_dates");

        String groupFilterString = null;
        // Keys are looked up in brackets. For A in [A]#[x][y],[B]#[z], the slice from [A]# to the
        // first comma is [A]#[x][y]; the key prefix is dropped and every bracket removed, giving
        // xy. A missing key returns null.
        if (storedDate != null && storedDate.contains("[" + newDate + "]#")) {
            final String newDateStringMinusBeginning = storedDate.substring(storedDate.indexOf("[" + newDate + "]#"));

            final int lastCommaIndex = newDateStringMinusBeginning.indexOf(",");
            groupFilterString = newDateStringMinusBeginning.substring(0, lastCommaIndex == -1 ? newDateStringMinusBeginning.length(): lastCommaIndex);
            groupFilterString = groupFilterString.replace("[" + newDate + "]#", "").replaceAll("\\[", "").replaceAll("\\]", "");
        }

        return groupFilterString;
    }

    public static String[] getDateList(Context context) {
        final String dateListString = getStringPreference(context, "array_since_dates");
        // A stored list is required: with none, dateListString is null and split throws
        // NullPointerException.
        return dateListString.split(",");
    }

    //return null if nothing is stored under the key
    private static String getStringPreference(Context context, final String keyId) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(keyId, null);
    }
}
