/*
 * Static helpers that turn counts of seconds into display text and map stored setting values to
 * string resource ids for the timer screens. formatTime splits a count into minutes and seconds,
 * padding each to two digits. formatTimeUnite makes the same split but writes it with units.
 * formatText applies formatTime to each "/"-separated field. The getString* methods compare their
 * argument against MediaHelper and Variable constants and fall back to 0.
 */
package com.jalnerel.chronosport.commun;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.media.MediaHelper;

import java.text.DecimalFormat;

public class Utils {
	
	public static String formatTimeTest(int time) {
		String retour = null;
		// Only positive counts are formatted; zero or a negative count gives "ERR".
		if(time > 0) {
			int seconde = time%60;
			// Subtracting the remainder first makes the division exact: 125 gives seconde 5 and
			// minute 2, printed as "02:05".
			int minute = (time-seconde)/60;
			DecimalFormat df = new DecimalFormat("00");
			retour = df.format(minute)+":"+df.format(seconde);
		} else {
			retour = "ERR";
		}
		return retour;
	}
	
	public static String formatTime(int time) {
		int seconde = time%60;
		int minute = (time-seconde)/60;
		DecimalFormat df = new DecimalFormat("00");
		return df.format(minute)+":"+df.format(seconde);
	}
	
	public static String formatTimeUnite(int time) {
		String retour = "";
		int seconde = time%60;
		int minute = (time-seconde)/60;
		// Zero parts are dropped: 90 gives "1min 30sec", 120 gives "2min", 45 gives "45sec" and 0
		// gives "0sec".
		if(minute != 0) {
			retour = minute+"min";
			if(seconde != 0) {
				retour += " "+seconde+"sec";
			}
		} else {
			retour = seconde+"sec";
		}
		return retour;
	}
	
	public static String format(int i) {
		DecimalFormat df = new DecimalFormat("00");
		return df.format(i);
	}
	
	public static String formatText(String timeActivite) {
		String retour = "";
		String[] tab = timeActivite.split("/");
		// Each field must parse as an int, or parseInt throws NumberFormatException.
		for(int i=0;i<tab.length;i++) {
			retour += formatTime(Integer.parseInt(tab[i]))+"/";
		}
		// Drops the slash added after the last field: "30/20" builds "00:30/00:20/" and returns
		// "00:30/00:20".
		return retour.substring(0, retour.length()-1);
	}
	
    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is rethrown unchecked, so callers need no try block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    public static int getStringSignal(String signal) {
    	int res = 0;
    	// signal is the receiver of equals, so it must not be null; a value matching none of the
    	// three constants returns 0.
    	if(signal.equals(MediaHelper.CLOCHE)) {
			res = R.string.cloche;
		} else if(signal.equals(MediaHelper.VOICE)) {
			res = R.string.voix;
		} else if(signal.equals(MediaHelper.SIFFLET)) {
			res = R.string.sifflet;
		} 
		return res;
    }
    
    public static int getStringInverse(int b_inverse) {
    	int resultat = 0;
    	if(b_inverse == Variable.INVERSE_FALSE) {
			resultat = R.string.no;
		} else if(b_inverse == Variable.INVERSE_TRUE) {
			resultat = R.string.yes;
		}
		return resultat;
    }
    
}
