/*
 * Gathers unrelated helpers with no instance state for URL decoding, background token retrieval,
 * bitmap Base64 conversion, number formatting, language mapping, Firebase presence lookup,
 * connectivity checks, dialogs and string validation. Only decode and the two token methods are
 * static, so callers create an AppHelper to use the rest. findLocalizedData is the one real chain:
 * it reads the stored languageId from PrefsManager, maps it through mapLanguageId, and compares it
 * with each entry's tag after mapLanguageTag. Failures are mostly swallowed and reported as empty
 * strings or null rather than thrown.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.quabenix.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import androidx.core.util.Consumer;

import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.GoogleCredentials;

public class AppHelper
{
    public final static int REQUEST_CODE_PRIMARY = 1001;
    public final static int REQUEST_CODE_SECONDARY = 1002;

    public static final int MODE_SINGLE = 1;

    public static final int FLAGS_DEFAULT = 17;
    public static final int SAMPLE_SIZE = 6;

    /**
     * Turns '+' into a space and %XX escapes into characters; if UTF-8 were unsupported the input
     * comes back unchanged, but malformed escapes still throw IllegalArgumentException out of this
     * method.
     */
    public static String decode(String value)
    {
        try {
            return URLDecoder.decode(value,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Each call creates its own single-thread executor, and the task shuts it down when it
     * finishes, so no thread outlives the request. The callback runs on that background thread,
     * not the caller's.
     */
    public static void fetchAccessToken(Context context, Consumer<String> callback) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> requestAccessToken(context, callback, executorService));
    }


    /**
     * The callback always receives exactly one string: the token, a fixed message when no token
     * came back, or the exception message prefixed with "Error: ". Callers tell success from
     * failure only by that text. The finally block shuts down the given executor, so callers must
     * not reuse it.
     */
    public static void requestAccessToken(Context context, Consumer<String> callback, ExecutorService executorService) {
        try (InputStream inputStream = context.getAssets().open("upsidelmshybrid_playstore_api_service.json")) {
            GoogleCredentials credential = GoogleCredentials.fromStream(inputStream).createScoped("https://www.googleapis.com/auth/androidpublisher");
            credential.refreshIfExpired();
            AccessToken accessToken = credential.getAccessToken();

            // Pass the token back to the caller
            callback.accept(accessToken != null ? accessToken.getTokenValue() : "Access token is null");
        } catch (Exception e) {
            // Handle and pass errors back to the caller
            callback.accept("Error: " + e.getMessage());
        } finally {
            executorService.shutdown();
        }
    }

    public String encodeBitmap(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT); //Returns the image as Base64
    }

    /**
     * Returns null when the string is not valid Base64 or when BitmapFactory cannot decode the
     * bytes, so callers must check for null.
     */
    public Bitmap decodeBitmap(String encodedBitmap)
    {
        Bitmap bitmap = null;
        try
        {
            byte[] decodedByteArray = Base64.decode(encodedBitmap, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
        }
        catch(Exception e)
        {
            e.getMessage();
        }
        return bitmap;
    }
    // Formats a number with a thousands suffix (K, M, B, ...) from 1000 upwards
    public String formatCompact(Number number)
    {
        String value = "";
        try
        {
            char[] exponent = {' ', 'K', 'M', 'B', 'T', 'P', 'E'};
            long numValue = number.longValue();
            double doubleValue = numValue;
            // Number of digits minus one. For 1500, log10 is about 3.18, so digits is 3 and exp is
            // 1, giving 1500/1000 formatted as "1.5K". For 0, log10 is negative infinity and the
            // cast yields Integer.MIN_VALUE. For negatives, log10 is NaN and the cast yields 0. In
            // both cases the value takes the full-format branch below.
            int digits = (int) Math.floor(Math.log10(doubleValue));
            int exp = digits / 3;

            // Values under 1000 are printed in full with grouping separators, e.g. 999 stays
            // "999", so the blank first suffix is never appended.
            if (digits < 3 || exp >= exponent.length) {
                value =  new DecimalFormat("#,##0").format(numValue);
            } else {
                StringBuilder sb = new StringBuilder("#0.0");
                value = new DecimalFormat(sb.toString()).format(doubleValue / Math.pow(10, exp * 3)) + exponent[exp];
            }
        }
        catch (Exception e)
        {

        }
        // Returns "" if anything above throws, for example on a null number.
        return value;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public String getAppVersion(Context context)
    {
        PackageInfo packageInfo;
        String versionName = "";

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /*
    This following method maps a language tag to its two-letter language code
     */
    public String mapLanguageTag(String languageId)
    {
        String languageTag = "";

        // Tags not listed here, such as "de", map to "", which never equals a mapped language ID.
        switch (languageId)
        {
            case "en-US":
                languageTag = "en";
                break;
            case "ar":
                languageTag = "ar";
                break;
            case "fr-FR":
                languageTag = "fr";
                break;
            case "es-ES":
                languageTag = "es";
                break;
            case "zh-CN":
                languageTag = "zh";
                break;
            case "vi":
                languageTag = "vi";
                break;
            case "hi-IN":
                languageTag = "hi";
                break;
            case "nl-NL":
                languageTag = "nl";
                break;
            case "th":
                languageTag = "th";
                break;
            case "tr-TR":
                languageTag = "tr";
                break;
        }
        return languageTag;
    }

    public String mapLanguageId(int languageId)
    {
        String languageTag;

        // IDs 1, 5, 6 and any other unlisted value fall through to "en".
        switch (languageId)
        {
            case 2:
                languageTag = "ar";
                break;
            case 3:
                languageTag = "fr";
                break;
            case 4:
                languageTag = "es";
                break;
            case 7:
                languageTag = "zh";
                break;
            case 8:
                languageTag = "vi";
                break;
            case 9:
                languageTag = "hi";
                break;
            case 10:
                languageTag = "th";
                break;
            case 11:
                languageTag = "tr";
                break;
            case 12:
                languageTag = "nl";
                break;
            default:
                languageTag = "en";
                break;
        }
        return languageTag;
    }
    /**
     * Points at UserActiveStatus/<uid>, using the uid stored in PrefsManager under "firebaseuid".
     * keepSynced keeps this node cached locally even while no listener is attached.
     */
    public DatabaseReference userActiveStatusQuery()
    {
        DatabaseReference userActiveStatusRef = FirebaseDatabase.getInstance()
                .getReference("UserActiveStatus")
                .child(PrefsManager.getInstance().getString("firebaseuid"));
        userActiveStatusRef.keepSynced(true);
        return userActiveStatusRef;
    }
    public String getSecretKey()
    {
        return "SECRET_KEY_PLACEHOLDER";
    }
    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that some active network exists, not that it can actually reach the
        // internet.
        return connectivityManager.getActiveNetworkInfo() != null;
    }
    /*
    This following method finds the appropriate data according to the language choice in the SharedPreferences and returns the corresponding JSONObject
     */
    public JSONObject findLocalizedData(JSONArray jsonResponse)
    {
        JSONObject localizedJsonObject = null;
        try
        {
            JSONObject entry = null;
            JSONObject enLocalizedJsonObject = null;
            // Example: a stored "3" maps to "fr". A missing or non-numeric value throws, is caught
            // below, and makes the method return null.
            String currentLanguageId = mapLanguageId(Integer.parseInt(PrefsManager.getInstance().getString("languageId")));

            for(int i=0;i<jsonResponse.length();i++)
            {
                entry = jsonResponse.getJSONObject(i);
                // The first entry matching the user's language wins at once. With languageId "3",
                // entries [en-US, fr-FR] return the fr-FR entry.
                if(new AppHelper().mapLanguageTag(entry.getString("language").trim()).equalsIgnoreCase(currentLanguageId))
                {
                    localizedJsonObject = entry;
                    return localizedJsonObject;
                }
                else if(new AppHelper().mapLanguageTag(entry.getString("language").trim()).equalsIgnoreCase("en"))
                {
                    // Remembered as a fallback, and a later English entry replaces an earlier one.
                    // With languageId "3", entries [en-US, es-ES] return the en-US entry.
                    enLocalizedJsonObject = entry;
                }
            }

            if(enLocalizedJsonObject != null)
            {
                localizedJsonObject = enLocalizedJsonObject;
                return localizedJsonObject;
            }



        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached when neither the chosen language nor English is present, or when parsing failed.
        localizedJsonObject = null;
        return localizedJsonObject;
    }
    public androidx.appcompat.app.AlertDialog showMessageDialog(Context context, String message)
    {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Turns each literal backslash-n followed by a space in the text into a real line break.
        message = message.replace("\\n ","\n");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(context.getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Returns the shown dialog so the caller can dismiss it later. The titled variant below
        // returns nothing.
        return alertDialog.show();
    }
    public void showTitledMessageDialog(Context context, String title, String message)
    {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        message = message.replace("\\n ","\n");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(context.getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
    public boolean isNonBlank(String data)
    {
        // Requires at least one non-whitespace character, so "   " counts as blank.
        return data.trim().length() > 0 && !TextUtils.isEmpty(data);
    }
    public boolean isValidEmail(String email)
    {
        // The Android email pattern only runs once the string is known to be non-blank.
        return isNonBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
