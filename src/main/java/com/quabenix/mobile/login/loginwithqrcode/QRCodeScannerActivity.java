/*
 * Scans a QR code with the camera, reads a login configuration from it, and sends the user to the
 * home screen or the username/password screen. onCreate checks permissions, and when the camera is
 * granted, startDetection builds a CameraSource with a QR frame processor; onResume then starts
 * the preview. When a code is detected the camera stops and the payload is read either as plain
 * JSON or as an encrypted envelope. Its keys are saved through PrefsManager, and a config call
 * through ApiClient picks the next screen. Most failures show a dialog whose dismissal calls
 * startCameraSource, so the cameraSource and learnerId fields are shared by the frame callback and
 * the network callbacks.
 */
package com.quabenix.mobile.login.loginwithqrcode;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.USE_BIOMETRIC;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dialog.LoadingDialog;

import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.R;
import com.quabenix.mobile.login.launchscreen.LaunchScreenActivity;
import com.quabenix.mobile.login.usernamepasswordactivity.UsernamePasswordActivity;
import com.quabenix.mobile.scannerui.CameraSourcePreview;
import com.quabenix.mobile.scannerui.GraphicOverlay;
import com.quabenix.mobile.scannerui.QrFrameProcessor;
import com.quabenix.mobile.utils.LocaleHelper;

import app.network.ApiClient;
import app.util.AppHelper;
import app.util.PrefsManager;

import config.ConfigResponse;

import camera.CameraSource;
import camera.FrameResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import envelope.Envelope;

import crypto.CryptoUtils;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import service.ApiCallback;

/**
 * Also receives permission results; the request code it sends is REQUEST_CODE_PERMISSIONS, but the
 * result handler checks the camera grant directly rather than the code.
 */
public class QRCodeScannerActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
     public static final String PERMISSION_KEY = "permission";
     public static final String FACE_CONTOUR_MODE = "Face Contour";
     public static final String BARCODE_DETECTION_MODE = "Barcode Detection";
     /**
      * Passed to ActivityCompat.requestPermissions; onRequestPermissionsResult does not compare
      * against it and re-checks CAMERA instead.
      */
     public static final int REQUEST_CODE_PERMISSIONS = 1;

     /**
      * Created lazily by startDetection and null until then. startCameraSource does nothing while
      * it is null. An IOException on start releases it and sets it back to null, so scanning only
      * works again after another startDetection call.
      */
     public CameraSource cameraSource = null;
     public CameraSourcePreview cameraPreview;
     public GraphicOverlay graphicOverlay;
     /**
      * Starts as face contour mode, and onCreate switches it to barcode mode only when permissions
      * are held. The switch in startDetection attaches a processor only for
      * BARCODE_DETECTION_MODE; the recreate after a permission grant runs onCreate again, which
      * sets barcode mode.
      */
     public String detectionMode = FACE_CONTOUR_MODE;
     /**
      * Set from the QR payload's learnerID and read later by the network callbacks to choose
      * between the home and login screens. Unlike the local copy inside each scan, which starts
      * empty every time, this field is overwritten only when a payload carries learnerID.
      */
     public String learnerId = "";

     /**
      * Shown just before each config request and dismissed at the start of every callback path, so
      * it never stays up after a reply or an error.
      */
     public LoadingDialog progressDialog;

     @Override
     public void attachBaseContext(Context newBase) {
          // Wraps the base context with the saved locale before onCreate inflates the layout, so
          // strings and dialogs use that language.
          super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
     }

     @Override
     public void onBackPressed() {
          super.onBackPressed();
          // After the default back handling, opens the launch screen explicitly and finishes, so
          // back from the scanner always lands there; the back text in the layout routes through
          // here too.
          Intent mainIntent = new Intent(QRCodeScannerActivity.this, LaunchScreenActivity.class);
          startActivity(mainIntent);
          finish();
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_qr_code_scanner);

          // Must run before any PrefsManager.getInstance() call, and the detection callbacks write
          // preferences through getInstance.
          PrefsManager.initializeInstance(this);

          progressDialog = new LoadingDialog(this, R.color.ulms_theam_blue_colour);

          cameraPreview = findViewById(R.id.cam_Qr_Code_Preview);
          graphicOverlay = findViewById(R.id.cam_Qr_Code_Overlay);

          // When the camera is missing, hasAllPermissions has already called
          // requestMissingPermissions before returning false, and the else branch then calls it as
          // well; the scanner only starts here when the check passes.
          if (this.hasAllPermissions()) {
               detectionMode = BARCODE_DETECTION_MODE;
               startDetection(detectionMode);
          } else {
               requestMissingPermissions();
          }

          // The back link on the page reuses onBackPressed, so it also opens the launch screen and
          // finishes.
          findViewById(R.id.txt_go_to_back_page).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    onBackPressed();
               }
          });
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          // The source exists only if startDetection ran, which does not happen when the camera
          // permission was never granted.
          if (cameraSource != null) {
               cameraSource.release();
          }
     }

     @Override
     public void onPause() {
          super.onPause();
          // Stops the preview while the screen is hidden; onResume restarts it through
          // startCameraSource, and the CameraSource itself is released only in onDestroy.
          cameraPreview.stop();
     }

     @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
          // Only a granted camera restarts the screen; a refusal leaves it, so it asks no more.
          if (isPermissionGranted(this, CAMERA)) {
               // startDetection runs before recreate; recreate then destroys this instance
               // (onDestroy releases the source) and runs onCreate again, which sees the granted
               // camera and starts barcode detection on a fresh source.
               startDetection(detectionMode);
               recreate();
          }
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     }

     @Override
     public void onResume() {
          super.onResume();
          // Runs after onCreate, so on a launch with permission already granted the camera starts
          // here; while a permission request is pending cameraSource is still null and nothing
          // starts.
          startCameraSource();
     }

     public static boolean isPermissionGranted(Context context, String permission) {
          // True only for PERMISSION_GRANTED; a denied permission returns false.
          return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
     }

     /**
      * Also has a side effect: when the camera is not granted it requests the missing permissions
      * before returning false. If getRequiredPermissions returns an empty array, the loop body
      * never runs and the method returns true.
      */
     public final boolean hasAllPermissions() {
          // Only the camera permission decides whether scanning can start
          for (String permission : this.getRequiredPermissions()) {
               if (!isPermissionGranted(this, CAMERA)) {
                    requestMissingPermissions();
                    return false;
               }
          }
          return true;
     }

     public final void requestMissingPermissions() {
          // Builds the request from only the permissions not yet granted; for example, with camera
          // and audio granted and the other three not, the request holds just those three.
          List<String> permissionsToRequest = new ArrayList<>();
          for (String permission : this.getRequiredPermissions()) {
               if (!isPermissionGranted(this, permission)) {
                    permissionsToRequest.add(permission);
               }
          }
          // Skips the system call when everything in the list is already granted, so no prompt or
          // result callback happens in that case.
          if (!permissionsToRequest.isEmpty()) {
               ActivityCompat.requestPermissions(QRCodeScannerActivity.this, permissionsToRequest.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
          }
     }

     public final String[] getRequiredPermissions() {
          // The returned list is the same five permissions whatever the package lookup returns;
          // only an exception from the lookup changes the outcome.
          try {
               this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
               return new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, ACCESS_NETWORK_STATE, RECORD_AUDIO, USE_BIOMETRIC};
          } catch (Exception e) {
               e.printStackTrace();
          }
          // Reached only when the lookup throws; the empty array makes requestMissingPermissions
          // ask for nothing.
          return new String[0];
     }

     public final void startCameraSource() {
          // Guards against a missing source, which happens before startDetection has run or after
          // a failed start cleared it.
          if (cameraSource != null) {
               try {
                    cameraPreview.start(cameraSource, graphicOverlay);
               } catch (IOException e) {
                    // A failed preview start frees the camera and clears the field, so later
                    // startCameraSource calls become no-ops until startDetection creates a new
                    // source.
                    cameraSource.release();
                    cameraSource = null;
               }
          }
     }

     public final void startDetection(String mode) {
          // Reuses an existing source, so calling this again, as onRequestPermissionsResult does,
          // only swaps the frame processor instead of opening a second camera.
          if (cameraSource == null) {
               cameraSource = new CameraSource(this, graphicOverlay);
          }
          try {
               switch (mode) {
                    case BARCODE_DETECTION_MODE:
                         // The processor calls onDetected with the decoded QR text; everything
                         // from here to the end of the method runs per detection.
                         cameraSource.setMachineLearningFrameProcessor(new QrFrameProcessor(new FrameResultListener() {
                              @Override
                              public void onDetected(String response) {
                                   // Stops both the camera and its preview first, so no further
                                   // codes are decoded while a request is in flight; the failure
                                   // paths restart scanning through startCameraSource.
                                   cameraSource.stop();
                                   cameraPreview.stop();
                                   // Checks connectivity before touching the payload. Without a
                                   // network only a toast is shown, and this branch does not call
                                   // startCameraSource; the preview restarts on the next onResume.
                                   if (new AppHelper().isNetworkAvailable(QRCodeScannerActivity.this)) {
                                        // Decides the branch: text that parses as a JSON object or
                                        // array goes the plain way, and any other text is treated
                                        // as an encrypted payload.
                                        if (isValidJson(response)) {
                                             // Plain JSON payload
                                             PrefsManager.getInstance().putBoolean("encrypted", false);
                                             try {
                                                  // A payload that is a JSON array passes isValidJson
                                                  // but fails here; the catch below only logs that
                                                  // exception.
                                                  JSONObject qrObject = new JSONObject(String.valueOf(response));
                                                  // clientKey marks a usable code. contextPath is read
                                                  // with getString, so a code without it throws after
                                                  // clientkey has already been stored.
                                                  if (qrObject.has("clientKey")) {
                                                       // The client key is stored encrypted while baseurl
                                                       // stays plain text in preferences.
                                                       PrefsManager.getInstance().putString("clientkey", CryptoUtils.encrypt(qrObject.getString("clientKey")));
                                                       PrefsManager.getInstance().putString("baseurl", qrObject.getString("contextPath"));
                                                       // Stays empty when the code has no learnerID, and in
                                                       // that case the empty value is what the profile
                                                       // request receives.
                                                       String learnerId = "";
                                                       if (qrObject.has("learnerID")) {
                                                            PrefsManager.getInstance().putString("learnerid", CryptoUtils.encrypt(qrObject.getString("learnerID")));
                                                            learnerId = qrObject.getString("learnerID");
                                                            QRCodeScannerActivity.this.learnerId = qrObject.getString("learnerID");
                                                       }
                                                       // sessionID is optional and stored unencrypted.
                                                       if (qrObject.has("sessionID")) {
                                                            PrefsManager.getInstance().putString("sessionid", qrObject.getString("sessionID"));
                                                       }

                                                       progressDialog.show();
                                                       // Sends the raw, unencrypted clientKey and
                                                       // learnerId; the reply is delivered as a
                                                       // ConfigResponse because that class is passed in.
                                                       ApiClient.getInstance().fetchLearnerProfileRetry(ConfigResponse.class, qrObject.getString("clientKey"), learnerId, new ApiCallback() {
                                                            @Override
                                                            public void onError(Throwable t) {
                                                                 progressDialog.dismiss();
                                                                 // Closing the error dialog restarts the camera, so
                                                                 // the user can scan again.
                                                                 new AppHelper().showMessageDialog(QRCodeScannerActivity.this, QRCodeScannerActivity.this.getResources().getString(R.string.qrcode_error_message)).setOnDismissListener(dialog -> startCameraSource());
                                                            }

                                                            @Override
                                                            public void onResult(Object response, Boolean responseFlag) {
                                                                 try {
                                                                      progressDialog.dismiss();
                                                                      // A false flag means the call did not produce a
                                                                      // usable model, so the generic QR error is shown
                                                                      // instead.
                                                                      if (responseFlag) {
                                                                           ConfigResponse model = (ConfigResponse) response;
                                                                           PrefsManager.getInstance().putString("ssourl", model.getSsoUrl());
                                                                           PrefsManager.getInstance().putString("ssoenabled", model.getSsoEnabled());
                                                                           PrefsManager.getInstance().putString("otpWorkflow", model.getOtpWorkflow());
                                                                           // The client id is encrypted before storage,
                                                                           // matching the other identifiers saved from the
                                                                           // payload.
                                                                           PrefsManager.getInstance().putString("clientid", CryptoUtils.encrypt(model.getClientId()));
                                                                           PrefsManager.getInstance().putString("brandingKeys", model.getBrandingKeys());
                                                                           PrefsManager.getInstance().putString("languageId", model.getLanguageId());
                                                                           // Compared without case, so a status of "TRUE" or
                                                                           // "True" is also accepted.
                                                                           if (model.getStatus().equalsIgnoreCase("true")) {
                                                                                // A scan that set a learner id goes straight to the
                                                                                // home screen and stores the email; otherwise the
                                                                                // user continues at username/password login.
                                                                                if (!QRCodeScannerActivity.this.learnerId.isEmpty()) {
                                                                                     PrefsManager.getInstance().putString("email", CryptoUtils.encrypt(model.getEmail()));
                                                                                     Intent goToHome = new Intent(QRCodeScannerActivity.this, ActivityHome.class);
                                                                                     startActivity(goToHome);
                                                                                     finish();
                                                                                } else {
                                                                                     Intent goToLoginScreen = new Intent(QRCodeScannerActivity.this, UsernamePasswordActivity.class);
                                                                                     startActivity(goToLoginScreen);
                                                                                     finish();
                                                                                }
                                                                           } else {
                                                                                // The server's own error message is shown, and
                                                                                // dismissing it resumes scanning.
                                                                                new AppHelper().showMessageDialog(QRCodeScannerActivity.this, model.getErrorMessage()).setOnDismissListener(dialog -> startCameraSource());
                                                                           }
                                                                      } else {
                                                                           new AppHelper().showMessageDialog(QRCodeScannerActivity.this, QRCodeScannerActivity.this.getResources().getString(R.string.qrcode_error_message)).setOnDismissListener(dialog -> startCameraSource());
                                                                      }
                                                                 } catch (Exception e) {
                                                                      // Exceptions here are only logged; the loading
                                                                      // dialog was already dismissed at the top of
                                                                      // onResult.
                                                                      e.printStackTrace();
                                                                 }
                                                            }
                                                       });
                                                  } else {
                                                       Toast.makeText(QRCodeScannerActivity.this, "It is not a vallid json object", Toast.LENGTH_LONG).show();
                                                       // A JSON code without clientKey gets a toast, and
                                                       // scanning restarts after 3500 ms, posted on the
                                                       // preview view so it runs on the UI thread.
                                                       cameraPreview.postDelayed(QRCodeScannerActivity.this::startCameraSource, 3500);
                                                  }
                                             } catch (Exception ee) {
                                                  ee.printStackTrace();
                                             }
                                        } else {
                                             // Encrypted payload
                                             PrefsManager.getInstance().putBoolean("encrypted", true);
                                             try {
                                                  // The scanned text is decrypted first, then opened
                                                  // as an Envelope whose string content is parsed as
                                                  // JSON; a failure in any of these steps falls
                                                  // through to the catch that shows the QR error
                                                  // dialog.
                                                  Envelope envelopeKey = Envelope.open(CryptoUtils.decrypt(response));
                                                  JSONObject firstLevelObject = new JSONObject(envelopeKey.asString());
                                                  // Same keys as the plain branch: clientKey is
                                                  // required, and contextPath is read with getString.
                                                  if (firstLevelObject.has("clientKey")) {
                                                       PrefsManager.getInstance().putString("clientkey", CryptoUtils.encrypt(firstLevelObject.getString("clientKey")));
                                                       PrefsManager.getInstance().putString("baseurl", firstLevelObject.getString("contextPath"));
                                                       String learnerId = "";
                                                       if (firstLevelObject.has("learnerID")) {
                                                            PrefsManager.getInstance().putString("learnerid", CryptoUtils.encrypt(firstLevelObject.getString("learnerID")));
                                                            learnerId = firstLevelObject.getString("learnerID");
                                                            QRCodeScannerActivity.this.learnerId = firstLevelObject.getString("learnerID");
                                                       }
                                                       if (firstLevelObject.has("sessionID")) {
                                                            PrefsManager.getInstance().putString("sessionid", firstLevelObject.getString("sessionID"));
                                                       }
                                                       progressDialog.show();
                                                       // The request body carries the client key, the
                                                       // learner id (empty when absent) and an empty
                                                       // sessionID, and the whole JSON string is encrypted
                                                       // before fetchConfigSecure sends it.
                                                       JSONObject loginRequest = new JSONObject();
                                                       loginRequest.put("clientkey", firstLevelObject.getString("clientKey"));
                                                       loginRequest.put("learnerid", learnerId);
                                                       loginRequest.put("sessionID", "");
                                                       ApiClient.getInstance().fetchConfigSecure(ConfigResponse.class, CryptoUtils.encrypt(loginRequest.toString()), new ApiCallback() {
                                                            @Override
                                                            public void onError(Throwable t) {
                                                                 t.printStackTrace();
                                                                 progressDialog.dismiss();
                                                                 new AppHelper().showMessageDialog(QRCodeScannerActivity.this, QRCodeScannerActivity.this.getResources().getString(R.string.qrcode_error_message)).setOnDismissListener(dialog -> startCameraSource());
                                                            }

                                                            @Override
                                                            public void onResult(Object response, Boolean responseFlag) {
                                                                 // Dismissed before parsing, so the dialog is gone
                                                                 // even if decoding the reply throws.
                                                                 progressDialog.dismiss();
                                                                 try {
                                                                      if (responseFlag) {
                                                                           // This reply arrives encrypted, so it is decrypted
                                                                           // and parsed by hand into a new ConfigResponse
                                                                           // rather than cast like in the plain branch.
                                                                           JSONObject baseObject = new JSONObject(CryptoUtils.decrypt(response.toString()));
                                                                           ConfigResponse model = new ConfigResponse();
                                                                           // status is mandatory; getString throws when it is
                                                                           // missing, which lands in the catch below.
                                                                           model.setStatus(baseObject.getString("status"));
                                                                           if (model.getStatus().equalsIgnoreCase("true")) {
                                                                                // Optional fields get defaults when absent: empty
                                                                                // SSO values, an empty login, two-factor "off",
                                                                                // language "1" and otpWorkflow "off" in preferences.
                                                                                if (baseObject.has("ssourl")) {
                                                                                     model.setSsoUrl(baseObject.getString("ssourl"));
                                                                                     model.setSsoEnabled(baseObject.getString("ssoenabled"));
                                                                                } else {
                                                                                     model.setSsoUrl("");
                                                                                     model.setSsoEnabled("");
                                                                                }
                                                                                if (baseObject.has("login")) {
                                                                                     model.setLogin(baseObject.getString("login"));
                                                                                } else {
                                                                                     model.setLogin("");
                                                                                }
                                                                                if (baseObject.has("twoFactorEnabled")) {
                                                                                     model.setTwoFactorEnabled(baseObject.getString("twoFactorEnabled"));
                                                                                } else {
                                                                                     model.setTwoFactorEnabled("off");
                                                                                }
                                                                                // languageId is written to preferences in both
                                                                                // branches, so the stored language always reflects
                                                                                // the latest successful reply.
                                                                                if (baseObject.has("languageId")) {
                                                                                     model.setLanguageId(baseObject.getString("languageId"));
                                                                                     PrefsManager.getInstance().putString("languageId", baseObject.getString("languageId"));
                                                                                } else {
                                                                                     model.setLanguageId("1");
                                                                                     PrefsManager.getInstance().putString("languageId", "1");
                                                                                }
                                                                                if (baseObject.has("otpWorkflow")) {
                                                                                     model.setOtpWorkflow(baseObject.getString("otpWorkflow"));
                                                                                     PrefsManager.getInstance().putString("otpWorkflow", model.getOtpWorkflow());
                                                                                } else {
                                                                                     model.setLanguageId("");
                                                                                     PrefsManager.getInstance().putString("otpWorkflow", "off");
                                                                                }
                                                                                // clientid and branding use getString and must be
                                                                                // present, while optString makes email fall back to
                                                                                // an empty string when missing.
                                                                                model.setClientId(baseObject.getString("clientid"));
                                                                                model.setEmail(baseObject.optString("email"));
                                                                                model.setBrandingKeys(baseObject.getString("branding"));
                                                                                PrefsManager.getInstance().putString("ssourl", model.getSsoUrl());
                                                                                PrefsManager.getInstance().putString("ssoenabled", model.getSsoEnabled());
                                                                                PrefsManager.getInstance().putString("clientid", CryptoUtils.encrypt(model.getClientId()));
                                                                                PrefsManager.getInstance().putString("brandingKeys", model.getBrandingKeys());
                                                                                // The same learner id rule as the plain branch picks
                                                                                // the home screen or the username/password screen.
                                                                                if (!QRCodeScannerActivity.this.learnerId.isEmpty()) {
                                                                                     PrefsManager.getInstance().putString("email", CryptoUtils.encrypt(model.getEmail()));
                                                                                     Intent goToHome = new Intent(QRCodeScannerActivity.this, ActivityHome.class);
                                                                                     startActivity(goToHome);
                                                                                } else {
                                                                                     Intent goToLoginScreen = new Intent(QRCodeScannerActivity.this, UsernamePasswordActivity.class);
                                                                                     startActivity(goToLoginScreen);
                                                                                     finish();
                                                                                }
                                                                           } else {
                                                                                // On a non-true status the server's errorCode text
                                                                                // is shown as the message, and dismissing it
                                                                                // restarts scanning.
                                                                                model.setErrorMessage(baseObject.getString("errorCode"));
                                                                                new AppHelper().showMessageDialog(QRCodeScannerActivity.this, model.getErrorMessage()).setOnDismissListener(dialog -> startCameraSource());
                                                                           }
                                                                      } else {
                                                                           // A false response flag shows the generic QR error,
                                                                           // and dismissing it restarts scanning.
                                                                           new AppHelper().showMessageDialog(QRCodeScannerActivity.this, QRCodeScannerActivity.this.getResources().getString(R.string.qrcode_error_message)).setOnDismissListener(dialog -> startCameraSource());
                                                                      }
                                                                 } catch (Exception ex) {
                                                                      ex.printStackTrace();
                                                                      progressDialog.dismiss();
                                                                      // Any parsing failure shows the generic retry
                                                                      // message with " 1 " appended, and dismissing it
                                                                      // restarts scanning.
                                                                      new AppHelper().showMessageDialog(QRCodeScannerActivity.this, QRCodeScannerActivity.this.getResources().getString(R.string.something_went_wrong_try_again) + " 1 ").setOnDismissListener(dialog -> startCameraSource());
                                                                 }
                                                            }
                                                       });
                                                  } else {
                                                       // A decrypted payload without clientKey is rejected
                                                       // with the QR error, and dismissing it restarts
                                                       // scanning.
                                                       new AppHelper().showMessageDialog(QRCodeScannerActivity.this, QRCodeScannerActivity.this.getResources().getString(R.string.qrcode_error_message)).setOnDismissListener(dialog -> startCameraSource());
                                                  }
                                             } catch (Exception e) {
                                                  e.printStackTrace();
                                                  // Covers decryption, envelope or JSON failures on
                                                  // the scanned text; the user sees the QR error and
                                                  // can scan again after closing it.
                                                  new AppHelper().showMessageDialog(QRCodeScannerActivity.this, QRCodeScannerActivity.this.getResources().getString(R.string.qrcode_error_message)).setOnDismissListener(dialog -> startCameraSource());
                                             }
                                        }
                                   } else {
                                        // No network: the camera stays stopped until the activity
                                        // resumes again.
                                        Toast.makeText(QRCodeScannerActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                   }
                              }
                         }));
                         break;
               }
          } catch (Exception e) {
          }
     }

     /**
      * Tries an object and then an array, returning false only when both parse attempts throw
      * JSONException; for example "{}" and "[1]" give true, while "abc" gives false.
      */
     public boolean isValidJson(String json) {
          try {
               new JSONObject(json);
          } catch (JSONException e) {
               try {
                    new JSONArray(json);
               } catch (JSONException e1) {
                    return false;
               }
          }
          return true;
     }
}
