package com.obvefen.wordpowerlite.swahili;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/**
 * Host part: Activity's managed dialogs as a device runs them. Robolectric's own showDialog skips
 * the dialog's onCreate before onPrepareDialog (so an AlertDialog has no buttons yet) and prepares
 * a dialog only once; Android creates it, then prepares it on every show.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

	@RealObject
	private Activity activity;
	private final SparseArray<Dialog> managed = new SparseArray<Dialog>();

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		// A dialog is created once per id and kept until removeDialog, so later shows reuse it.
		Dialog dialog = managed.get(id);
		if (dialog == null) {
			dialog = (Dialog) call("onCreateDialog", new Class<?>[] {int.class, Bundle.class}, id, args);
			// When onCreateDialog gives null, nothing is kept or shown, and the next show asks
			// again.
			if (dialog == null)
				return false;
			// create() runs the dialog's onCreate, so an AlertDialog has its buttons before
			// onPrepareDialog looks them up.
			dialog.create();
			managed.put(id, dialog);
		}
		// This runs on every show, reused dialogs included, with this call's args.
		call("onPrepareDialog", new Class<?>[] {int.class, Dialog.class, Bundle.class}, id, dialog, args);
		dialog.show();
		return true;
	}

	@Implementation
	protected void dismissDialog(int id) {
		Dialog dialog = managed.get(id);
		// Dismissing an id never shown throws, while removing one does nothing.
		if (dialog == null)
			throw new IllegalArgumentException("no dialog with id " + id + " was ever shown");
		dialog.dismiss();
	}

	@Implementation
	protected void removeDialog(int id) {
		Dialog dialog = managed.get(id);
		if (dialog != null) {
			dialog.dismiss();
			managed.remove(id);
		}
	}

	/**
	 * The protected Activity method is invoked on the real object, so an override in the app's
	 * activity is the one that runs.
	 */
	private Object call(String name, Class<?>[] types, Object... args) {
		try {
			Method m = Activity.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(activity, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			// The app's own exception is kept as the cause, not the reflective wrapper.
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
