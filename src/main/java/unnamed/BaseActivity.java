package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Called by each screen right after setContentView; nothing is set up here yet.
     */
    public void initBaseActivity() {
    }
}
