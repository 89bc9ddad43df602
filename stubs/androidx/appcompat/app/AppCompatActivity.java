// Stand-in for AndroidX AppCompat's AppCompatActivity (an AAR this build can't use): the app uses no
// member of its own, only those of ComponentActivity.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
}
