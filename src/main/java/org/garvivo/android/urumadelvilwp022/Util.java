/*
 * Static helpers for random picks, the locale check, date and weekday labels, and opening store
 * links through an ACTION_VIEW intent.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;
import java.util.Locale;

public class Util{
    /**
     * Returns a value in 0..max-1, or when exception is not -1, draws from the max-1 values after
     * exception and wraps around. For max 5 and exception 3 the raw draw is 4 to 7, which maps to
     * 4, 0, 1 and 2, so 3 never comes back.
     */
    public static int getRandomNumber(int max,int exception){
        int no=-1;
        if(exception==-1){
                no=(int)(Math.random()*max);
        }
        else{
                no=exception+1+(int)(Math.random()*(max-1));
                if(no > max){
                        no=no-max;
                }
                if(no > max-1){
                    no=0;
                }
        }
        return no;
    }
    
    public static boolean isJapan(){
    	// Matches language and country exactly, so a Japanese locale with a different country, or
    	// with none, returns false.
    	if(Locale.JAPAN.equals(Locale.getDefault())){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    
    public static String getDateStr(boolean isJapan){
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1; no part is zero-padded, so month 3, day 7 gives
        // year.3.7.
        int month=calendar.get(Calendar.MONTH)+1;
        int date=calendar.get(Calendar.DATE);
        String str=null;
        if(isJapan){
        	str=year+"年"+month+"月"+date+"日";       	
        }
        else{
        	str=year+"."+month+"."+date;
        }   
        return str;
    }
    
    public static String getWeedDay(boolean isJapan){
        Calendar calendar=Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the default branch falls back to
        // Sunday's label.
        int day=calendar.get(Calendar.DAY_OF_WEEK);
        String str=null;
        if(isJapan){
	        switch(day){
	        case Calendar.SUNDAY:
	    		str="(日)";
	    		break;
	        case Calendar.MONDAY:
	        	str="(月)";
	        	break;
	        case Calendar.TUESDAY:
	        	str="(火)";
	        	break;
	        case Calendar.WEDNESDAY:
	        	str="(水)";
	        	break;
	        case Calendar.THURSDAY:
	        	str="(木)";
	        	break;
	        case Calendar.FRIDAY:
	        	str="(金)";
	        	break;
	        case Calendar.SATURDAY:
	        	str="(土)";
	        	break;
	        default:
	        	str="(日)";
	        	break;
	        }
        }
        else{
	        switch(day){
	        case Calendar.SUNDAY:
	    		str="(Sun)";
	    		break;
	        case Calendar.MONDAY:
	        	str="(Mon)";
	        	break;
	        case Calendar.TUESDAY:
	        	str="(Tue)";
	        	break;
	        case Calendar.WEDNESDAY:
	        	str="(Wed)";
	        	break;
	        case Calendar.THURSDAY:
	        	str="(Thu)";
	        	break;
	        case Calendar.FRIDAY:
	        	str="(Fri)";
	        	break;
	        case Calendar.SATURDAY:
	        	str="(Sat)";
	        	break;
	        default:
	        	str="(Sun)";
	        	break;
	        }
        }
        return str;
    }
    
    
    //ダウンロードリンク先アプリがインストールされていない場合の例外処理を加えたもの
	public static void startMarket(Context context,String appId){
	    try{
	    	Intent addIntent = new Intent();
	    	addIntent.setAction(Intent.ACTION_VIEW);
	    	// NEW_TASK is needed because callers may pass a non-activity context, as startMarket2
	    	// does with the application context.
	    	addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	Uri uri = Uri.parse(appId);
	    	addIntent.setData(uri);
	    	context.startActivity(addIntent);
	    }
	    catch(Exception e){
	    }			
	}
	
	//startMarketにクラス名をパラメータで渡す
	public static void startMarket2(Activity activity,String base){
		// Called from SelectWallpaperActivity, for example, the base gets
		// &class=SelectWallpaperActivity appended.
		final String className=activity.getClass().getSimpleName();
		StringBuilder sb=new StringBuilder(base);
		sb.append("&class=");
		sb.append(className);
		startMarket(activity.getApplicationContext(),sb.toString());
	}
	
	
}
