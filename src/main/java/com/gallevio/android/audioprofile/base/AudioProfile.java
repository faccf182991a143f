/*
 * Models one audio profile as an id, a name, an icon path and a list of plugins kept in position
 * order, where each plugin applies or reads back one device setting. Plugins report edits through
 * onPluginChanged, which sets the transient modified flag; onSaved clears it after a store write.
 * apply runs every other plugin before the ringer plugin and combines their results. Serialization
 * keeps the four persistent fields, and readObject reattaches the plugin listeners afterwards.
 */
package com.gallevio.android.audioprofile.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.gallevio.android.audioprofile.Plugins.Plugin;
import com.gallevio.android.audioprofile.Plugins.PluginListener;
import com.gallevio.android.audioprofile.Plugins.PluginRegistry;
import com.gallevio.android.audioprofile.Plugins.PluginType;
import com.gallevio.android.audioprofile.Plugins.RingerPlugin;
import com.gallevio.android.audioprofile.Plugins.VolumePlugin;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named set of plugin settings with an icon. The ringer mode is kept as a hidden RingerPlugin in
 * the plugin list, so the editor shows it as a row; clearing or picking plugin types keeps it. The
 * profile listens to its plugins: a change marks it modified and, in demo mode, previews a volume.
 * Stored by ProfileStore with Java serialization, so the callback, the demo flag and the preview
 * handler are transient.
 */
public class AudioProfile implements Serializable, PluginListener {
	/**
	 * Fixed, so that stored profiles still deserialize after compatible class changes; changing it
	 * makes previously stored profiles fail to read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A fresh StringUtil token per construction unless setId replaces it.
	 */
	private String id;
	private String name;
	// "icons/<file>" for a bundled asset, otherwise an absolute file path
	private String iconPath;
	/**
	 * Sorted by position after every addPlugin; removals do not disturb that order, so the list
	 * stays sorted.
	 */
	private ArrayList<Plugin> plugins = new ArrayList<Plugin>();

	/**
	 * Transient, so a profile read back from storage starts unmodified.
	 */
	private transient boolean modified;
	private transient boolean demoMode;
	private transient CompletionCallback callback;
	/**
	 * Created lazily on the first demo-mode volume change.
	 */
	private transient RingtonePreviewHandler previewHandler;

	/**
	 * A new profile with an empty name and icon. A ringer mode of -1 takes the device's current
	 * mode.
	 */
	public AudioProfile(int ringerMode) {
		id = StringUtil.generateToken();
		name = "";
		iconPath = "";
		// Goes through addPlugin rather than the list, so the ringer plugin gets this profile as
		// its listener and lands in sorted order.
		addPlugin(new RingerPlugin(ringerMode));
	}

	public AudioProfile(String name, String iconPath, int ringerMode) {
		// Chaining keeps the token and the ringer plugin. The fields are then assigned directly,
		// not through the setters, so a new profile does not start out modified.
		this(ringerMode);
		this.name = name;
		this.iconPath = iconPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The key is the id: the active profile and the events refer to a profile by it.
	 */
	public String getKey() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		modified = true;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
		modified = true;
	}

	public Bitmap getIcon() {
		return getIconBitmap();
	}

	/**
	 * Decodes the icon from the assets or from its file. Returns null if it cannot be read.
	 */
	public Bitmap getIconBitmap() {
		// A path without the "icons/" prefix is decoded from the file system: "icons/a.png" is
		// opened from the assets, while "/data/a.png" goes to decodeFile.
		if (!iconPath.startsWith("icons/")) {
			return BitmapFactory.decodeFile(iconPath);
		}
		try {
			InputStream input = AppContext.getContext().getAssets().open(iconPath);
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (IOException ex) {
			return null;
		}
	}

	public int getRingerMode() {
		// Relies on the ringer plugin that the constructor adds and setPluginTypes keeps; the cast
		// assumes that plugin is a RingerPlugin.
		return ((RingerPlugin) getPlugin(PluginType.RINGER_PLUGIN)).getRingerMode();
	}

	/**
	 * The plugins, ordered by position; the ringer plugin comes first.
	 */
	public ArrayList<Plugin> getPlugins() {
		// Returns the live list, not a copy, so edits through it bypass the modified flag and the
		// sorting.
		return plugins;
	}

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
		plugin.setListener(this);
		// Collections.sort is stable, so plugins with equal positions keep their insertion order.
		Collections.sort(plugins, new PluginOrderComparator(this));
	}

	public boolean hasPlugin(PluginType type) {
		return getPlugin(type) != null;
	}

	public Plugin getPlugin(PluginType type) {
		// Linear scan that returns the first match.
		for (Plugin p : plugins) {
			if (p.getType() == type) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Keeps the plugins of the given types and the ringer plugin, and adds a copy of the registry's
	 * plugin for each type the profile lacks.
	 */
	public void setPluginTypes(List types) {
		// Removes through the iterator, so the list is not changed behind a for-each loop. Example
		// with types A, B, C: plugins [ringer, A, C] and types [A, B] drop C here.
		for (Iterator<Plugin> i = plugins.iterator(); i.hasNext();) {
			PluginType type = i.next().getType();
			if (type != PluginType.RINGER_PLUGIN && !types.contains(type)) {
				i.remove();
			}
		}
		// Adds plugin.copy() rather than the registry's own object, and skips types the registry
		// does not know. Continuing the example, B is added and sorted into place, giving ringer,
		// A and B.
		for (Object type : types) {
			Plugin plugin = PluginRegistry.getInstance().getPlugin((PluginType) type);
			if (plugin != null && !hasPlugin((PluginType) type)) {
				addPlugin(plugin.copy());
			}
		}
		// Set even when nothing changed, for instance when the types already matched.
		modified = true;
	}

	/**
	 * Removes every plugin but the ringer plugin.
	 */
	public void clearPlugins() {
		// An empty list makes the first pass drop every non-ringer plugin and the second pass add
		// none.
		setPluginTypes(new ArrayList());
	}

	/**
	 * Adds the plugins that suit the profile's ringer mode.
	 */
	public void initDefaults() {
		// A null list leaves the plugins unchanged and the profile unmodified.
		List types = PluginRegistry.getInstance().getVisibleTypes(getRingerMode());
		if (types != null) {
			setPluginTypes(types);
		}
	}

	/**
	 * Writes the profile to the device. The ringer mode goes last, because a volume plugin with a
	 * vibrate setting switches the device to the normal mode.
	 */
	public boolean apply() {
		// The &= continues past a failure, so every plugin still applies; one false makes the
		// whole result false.
		boolean applied = true;
		for (Plugin p : plugins) {
			if (p.getType() != PluginType.RINGER_PLUGIN) {
				applied &= p.apply();
			}
		}
		// The ringer apply is the left operand, so it always runs, even after an earlier plugin
		// failed.
		return getPlugin(PluginType.RINGER_PLUGIN).apply() && applied;
	}

	/**
	 * Applies the profile as the newly active one.
	 */
	public void activate() {
		apply();
	}

	/**
	 * Reads the device's current settings into every plugin.
	 */
	public void reset() {
		// The ringer plugin is reset too.
		for (Plugin p : plugins) {
			p.reset();
		}
		modified = true;
	}

	/**
	 * True while the device still holds every setting of the profile.
	 */
	public boolean isValid() {
		// Stops at the first plugin whose isEnabled is false.
		for (Plugin p : plugins) {
			if (!p.isEnabled()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Ends a running preview at once, so that the volume it set is not read back as the device's own.
	 */
	public void prepareSave() {
		// Acts only while a stop message is queued. It is removed and handled immediately on the
		// calling thread, instead of later by the handler's looper.
		int stop = RingtonePreviewHandler.stopMessage;
		if (previewHandler != null && previewHandler.hasMessages(stop)) {
			previewHandler.removeMessages(stop);
			previewHandler.handleMessage(previewHandler.obtainMessage(stop));
		}
	}

	/**
	 * Takes the device's current settings into the profile and reports to the given callback. The
	 * profile is not stored here.
	 */
	public void save(CompletionCallback completionCallback) {
		// reset marks the profile modified, and the callback runs synchronously before save
		// returns.
		reset();
		if (completionCallback != null) {
			completionCallback.onComplete();
		}
	}

	/**
	 * Called by ProfileStore after the profiles were written.
	 */
	public void onSaved() {
		// Notifies the callback from setCompletionCallback, not the one given to save.
		modified = false;
		if (callback != null) {
			callback.onComplete();
		}
	}

	public boolean isModified() {
		return modified;
	}

	public void clearModified() {
		modified = false;
	}

	public void setCompletionCallback(CompletionCallback callback) {
		this.callback = callback;
	}

	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;
	}

	@Override
	public void onPluginChanged(Plugin plugin) {
		// Any plugin edit marks the profile, in or out of demo mode.
		modified = true;
		if (demoMode && plugin instanceof VolumePlugin) {
			if (previewHandler == null) {
				// Kept after creation, so later previews and prepareSave use the same handler.
				previewHandler = new RingtonePreviewHandler(this);
			}
			// The changed plugin travels as the message's obj; sendMessage queues it, so the
			// preview happens after this method returns.
			Message message = previewHandler.obtainMessage(RingtonePreviewHandler.playMessage, plugin);
			previewHandler.sendMessage(message);
		}
	}

	/**
	 * Plugin listeners are transient, so they are set again after reading.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Restores the non-transient fields. The transient ones keep their defaults: modified and
		// demoMode are false, and callback and previewHandler are null.
		in.defaultReadObject();
		for (Plugin p : plugins) {
			p.setListener(this);
		}
	}
}
