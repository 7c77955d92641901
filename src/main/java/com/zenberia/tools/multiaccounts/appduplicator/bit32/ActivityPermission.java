/*
 * Asks the user for external storage read and write access and opens MainActivity once both are
 * held. The privacy icon opens a web page in a browser. The grant button calls requestPermission,
 * which shows the system dialog. The answer comes back through onRequestPermissionsResult, which
 * re-checks both permissions itself instead of relying only on the first result. If either is
 * refused, it only logs and stays on this screen, so the user can tap the button again.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class ActivityPermission extends AppCompatActivity {

    private static final String TAG = "ActivityPermission";
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123; // this is the request code that identifies a permission request back from its result

    /**
     * Both check fields start as denied and are overwritten only after a granted result arrives;
     * they are then compared against permissionGranted.
     */
    int permissionCheck1 = PackageManager.PERMISSION_DENIED;
    int permissionCheck2 = PackageManager.PERMISSION_DENIED;
    int permissionGranted = PackageManager.PERMISSION_GRANTED;
    ImageView ivPolicy , bGrantPermission;
    Activity mActivity ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        mActivity = this;

        ivPolicy = findViewById(R.id.privacy);
        bGrantPermission = findViewById(R.id.grantPermision);



        ivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-site.example/registry-1"));
                startActivity(browserIntent);

            }
        });




        bGrantPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: Show permission dialog");
                requestPermission();
            }
        });
    }

    private void requestPermission() {



        // Both permissions go in one request, so the user gets a single dialog flow. The outcome
        // arrives asynchronously in onRequestPermissionsResult, tagged with request code 123.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CODE);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {

                // grantResults is empty when the request is interrupted, so the length test
                // prevents an index error. Only index 0 (read) is checked here; write is confirmed
                // by checkSelfPermission below. Example: read granted and write denied gives
                // [GRANTED, DENIED], which passes this test, but permissionCheck2 then differs and
                // nothing opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /* permission granted, proceed. This is the only place we can proceed to next screen.
                    Check if all permissions are given. Here is where we check. */

                    permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionCheck2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck1 == permissionGranted && permissionCheck2 == permissionGranted) {
                        Log.e(TAG, "onRequestPermissionsResult: Permissions granted, go to next screen.");
                        // This screen is not finished, so it stays on the back stack under the new
                        // MainActivity.
                        Intent intent = new Intent(ActivityPermission.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        Log.e(TAG, "onRequestPermissionsResult: One or more permissions not granted");
                    }
                } else {
                    Log.e(TAG, "onRequestPermissionsResult: One or more permissions not granted");
                }

            }
        }
    }


    /**
     * On API 23 and up, returns true if the app may write system settings; otherwise opens that
     * settings page and returns false. Below API 23 it returns false without acting.
     */
    private boolean checkSystemWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) return true;
            else openAndroidPermissionsMenu();
        }
        return false;
    }

    /*
    For Android 6.0 Marshmellow we have to handle the write system settings
     */
    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The "package:" URI points the settings page at this app's own entry.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }



}
