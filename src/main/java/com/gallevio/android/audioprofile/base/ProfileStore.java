package com.gallevio.android.audioprofile.base;

import com.gallevio.android.spark.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a binary file that stores profiles.
 */
public final class ProfileStore
{
    /**
     * An instance of ProfileStore.
     */
    private static ProfileStore instance = null;

    /**
     * The filename to use for storing profiles.
     */
    private static String fileName = "profiles.db";

    /**
     * The set of <code>AudioProfile</code>s in the file.
     */
    private List profiles = new ArrayList();
    
    /**
     * If the file is missing or unreadable, the list stays empty and construction still succeeds.
     */
    private ProfileStore()
    {
        try
        {
            this.load();
        }
        catch (Exception e)
        {
            
        }
    }
    
    /**
     * Obtain or create an instance of ProfileStore.
     * @return An instance of ProfileStore.
     */
    public static ProfileStore getInstance()
    {
        // The first call loads the file. Later calls return that same instance without reloading.
        if (instance == null)
            instance = new ProfileStore();
        return instance;
    }
    
    /**
     * Add a profile to the store.
     */
    public void addProfile(AudioProfile profile)
    {
        // There is no duplicate check. A second profile with an existing ID adds another entry,
        // and ID lookups then return the first one.
        this.profiles.add(profile);
    }
    
    /**
     * Removes a profile from the store.
     */
    public void removeProfile(AudioProfile profile)
    {
    	// Matches by ID, so another object with the same ID removes the stored one. Only the first
    	// match is removed.
    	int removeIndex = this.indexOfProfile(profile.getId());
    	if (removeIndex != -1)
    	    this.profiles.remove(removeIndex);
    }
    
    /**
     * Updates an existing profile, based on ID.
     * @param profile The profile, already containing updates.
     */
    public void updateProfile(AudioProfile profile)
    {
    	// Replaces by ID only. An unknown ID is ignored, not added.
    	int index = this.indexOfProfile(profile.getId());
    	if (index != -1)
    		this.profiles.set(index, profile);
    }
    
    /**
     * Obtains the set of <code>AudioProfile</code>s in the file.
     * @return A <code>List</code>.
     */
    public List getProfiles()
    {
        // Returns the live list, not a copy. Changes made through it change the store and are
        // written by the next save.
        return this.profiles;
    }
    
    /**
     * Obtains a reference to the profile backing file.
     * @return A File.
     */
    private static File getFile()
    {
        // The path is resolved on each call under the application's files directory.
        return new File(AppContext.getContext().getFilesDir(), fileName); 
    }
    
    /**
     * Persists a profile collection.
     * @throws IOException If the file could not be saved.
     */
    public void save() throws IOException
    {
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(this.getFile());
        }
        catch (Exception e)
        {
            // Reported to the caller as the declared I/O error.
            throw e;
        }
        ObjectOutputStream os = new ObjectOutputStream(fos);
        // The whole list is written as one serialized object, so every profile and its plugins
        // must be Serializable.
        os.writeObject(this.profiles);
        os.close();
        fos.flush();
        fos.close();
        for (AudioProfile profile : (List<AudioProfile>) this.profiles)
        {
            // onSaved runs only after the stream is closed. If writing throws, no profile is
            // notified.
            profile.onSaved();
        }
    }
    
    /**
     * Determines if the backing file exists.
     * @return <code>true</code> if the backing file exists, <code>false</code> otherwise.
     */
    public static boolean fileExists()
    {
        return getFile().exists();
    }
    
    /**
     * Loads a profile collection from disk.
     * @throws IOException If the file is not available or invalid.
     */
    public void load() throws IOException, ClassNotFoundException
    {
        // A missing file throws FileNotFoundException. Unexpected contents throw
        // ClassNotFoundException or ClassCastException.
        FileInputStream fis = new FileInputStream(this.getFile());
        ObjectInputStream is = new ObjectInputStream(fis);
        // This replaces the list object itself, so a list obtained earlier from getProfiles no
        // longer reflects the store.
        this.profiles = (ArrayList)is.readObject();
        fis.close();
        is.close();
    }
    
    /**
     * Finds the index of the specified profile by ID.
     * @param id The ID of the profile, as returned from <code>getId()</code>.
     * @return THe profile index, or -1 if not found.
     */
    public int indexOfProfile(String id)
    {
        // Linear scan in list order; the first profile with an equal ID wins.
        for (int i = 0; i < this.profiles.size(); i++)
        {
            AudioProfile profile = (AudioProfile)this.profiles.get(i);
            if (profile.getId().equals(id))
                return i;
        }
        return -1;
    }
    
    /**
     * Finds a profile by ID.
     * @param id The ID of the profile, as returned from <code>getId()</code>.
     * @return THe profile, or <code>null</code> if not found.
     */
    public AudioProfile findProfile(String id)
    {
    	// A null ID returns null without scanning.
    	if (id != null)
    	{	
	        for (Object obj : this.profiles)
	        {
	            AudioProfile profile = (AudioProfile)obj;
	            if (profile.getId().equals(id))
	                return profile;
	        }
    	}
        return null;
    }
    
    /**
     * Finds a profile by its name.
     * @param profileName The name of the profile.
     * @return The profile, or null if not found.
     */
    public AudioProfile findProfileByName(String profileName)
    {
        // Exact, case-sensitive name match; the first match wins.
        for (Object obj : this.profiles)
        {
            AudioProfile existingProfile = (AudioProfile)obj;
            if (existingProfile.getName().equals(profileName))
            {
                return existingProfile;
            }
        }
        return null;
    }

    /**
     * Obtains the first profile in the store.
     * @return The first profile in the store.
     */
	public AudioProfile getFirstProfile()
	{
	    // Returns null when the store is empty.
	    return this.profiles.isEmpty() ? null : (AudioProfile)this.profiles.get(0);
	}
	
	/**
	 * Moves a profile by a relative offset.
	 * @param moveProfile The profile to move.
	 * @param offset The number of places to move by.
	 */
	public void moveProfile(AudioProfile moveProfile, int offset)
	{
    	int moveProfileIndex = indexOfProfile(moveProfile.getId());
		if (moveProfileIndex != -1)
		{
	    	// Removing the profile first means the offset counts positions in the list without it.
	    	// Example: [A,B,C,D] moving A by 2 gives [B,C,D], then [B,C,A,D].
	    	profiles.remove(moveProfileIndex);
			int newPosition = moveProfileIndex + offset;
	        // Offsets past either end are clamped, so the profile lands first or last instead of
	        // failing.
	        if (newPosition < 0)
	        	newPosition = 0;
	        if (newPosition > profiles.size())
	        	newPosition = profiles.size();
	    	profiles.add(newPosition, moveProfile);
		}
	}

	/**
	 * Empties the profile list.
	 */
	public void clearProfiles()
	{
	    // Clears memory only. The file keeps its old contents until the next save.
	    profiles.clear();
	}
}
