/*
 * Converts between Date objects and day-first text, each method building its own English-locale
 * SimpleDateFormat except the two parsers, which use shared formatters from Constants.Date. Parse
 * failures give null instead of an exception, and the date-picker helpers take a zero-based month
 * and add one before building the text.
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	/**
	 * Parse date time.
	 *
	 * @param date the date
	 * @return the date
	 */
	public static Date parseDateTime(String date) {
	    Date dateTime = null;
	    try {
	    	dateTime = Constants.Date.DATE_TIME_SEC_FORMATTER.parse(date);
		} catch (ParseException e) {
			// A string that does not match the shared pattern ends here with null, so callers must
			// check the result.
			return null;
		}
	    return dateTime;
	}
	
	/**
	 * Parse date.
	 *
	 * @param date the date
	 * @return the date
	 */
	public static Date parseDate(String date) {
	    Date dateTime = null;
	    try {
	    	dateTime = Constants.Date.DATE_FORMATTER.parse(date);
		} catch (ParseException e) {
			return null;
		}
	    return dateTime;
	}
	
	/**
	 * Date format.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String dateFormat(Date date) {
        // Output includes the time, e.g. 15:30:00 on 5 March 2024 gives "05-03-2024 15:30:00".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
        return sdf.format(date);
    }
	
	public static String formatDate(Date date, String format){
		String str = null; 
    	if (date != null) {
		  SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.ENGLISH);
		  str = sdf.format(date);
    	}
		return str;
	}

    public static String formatDate(Date date){
        String str = null;
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
            str = sdf.format(date);
        }
        return str;
    }

    /**
     * Reads the compact yyyyMMdd form, e.g. "20240315" becomes 15 March 2024 at midnight; null
     * input, or a parse failure after its stack trace is printed, returns null.
     */
    public static Date formatDate(String inputFullSystemDate){
        Date fullDate=null;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        if(inputFullSystemDate!=null){
            try {
                fullDate = sdf.parse(inputFullSystemDate);
            }catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return fullDate;
    }

    /**
     * Despite the name the pattern also carries hours, minutes and seconds, giving the same output
     * as dateFormat.
     */
    public static String formatDateTo_ddMMyyyy(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
        return sdf.format(date);
    }

    public static Date formatDateTo_ddMMyyyy(String date){
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
        Date fromDate = null;
        try {
            fromDate=sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fromDate;
    }

    public static String setSelectedDateInSDF( int year, int month, int day){
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date;
        String toDate=null;
            try {
                // Month is zero-based, so (2024, 0, 5) builds "5-1-2024", and parsing then
                // formatting pads it to "05-01-2024".
                date = sdf.parse(day + "-" + (month+1) + "-" + year);
                toDate = sdf.format(date);
            }catch (ParseException e) {
                e.printStackTrace();
            }
        return toDate;
    }

    public static String setSelectedDateInSDF2( int year, int month, int day){
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date;
        String toDate=null;
        // The day is moved back by 45 before the text is built, so the returned string depends on
        // how the parser, lenient by default, treats the shifted day.
        day=day-45;
        try {
            date = sdf.parse(day + "-" + (month+1) + "-" + year);
            toDate = sdf.format(date);
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return toDate;
    }

    public static String formatDate(String date, String format){
        String str = null;
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.ENGLISH);
            try {
                // Parsing and reformatting with the same pattern normalises the text; with
                // "dd/MM/yyyy" the lenient default turns "32/01/2024" into "01/02/2024".
                str = sdf.format(sdf.parse(date));
            }catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Pads day and month by hand instead of using a formatter, e.g. (2024, 8, 3) gives
     * "03-09-2024"; the year is written unpadded.
     */
    public static String datePickerListenerLL(int year,int month,int day){

            String date1=String.valueOf(day);
            String month1=String.valueOf(month+1);

            if(date1.length()==1)
            {
                date1="0"+date1;
            }

            if(month1.length()==1)
            {
                month1="0"+month1;
            }

            return date1 +"-"+month1 +"-"+String.valueOf(year);
    }

  /**
   * Builds the same text as datePickerListenerLL for the same arguments.
   */
  public static String datePickerListenerTo(int year, int month, int day){
      String date1=String.valueOf(day);
      String month1=String.valueOf(month+1);

      if(date1.length()==1)
      {
          date1="0"+date1;
      }

      if(month1.length()==1)
      {
          month1="0"+month1;
      }

      return date1 +"-"+month1 +"-"+String.valueOf(year);
  }

}
