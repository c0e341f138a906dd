/*
 * Holds a provider table's content URI, alongside BaseColumns' _ID and _COUNT column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class ApplicationContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.sample.ApplicationDB.example/demo");
}
