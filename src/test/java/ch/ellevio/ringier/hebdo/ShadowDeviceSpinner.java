package ch.ellevio.ringier.hebdo;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * A spinner as on a device: Robolectric's own shadow also tells the listener of a selection at
 * once, so the action bar's list would report each selection twice.
 */
@Implements(AbsSpinner.class)
public class ShadowDeviceSpinner<T extends android.widget.Adapter> extends ShadowAdapterView<T> {
}
