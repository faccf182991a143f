package com.gallevio.android.spark;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wraps a data store (e.g. LinkedHashMap) with an object serializer/deserializer
 * that stores the data to and loads from a file.
 */
public class PersistentMap
{
    private transient Map cache;
    /**
     * -1 differs from any value File.lastModified returns (0 when the file is absent), so the
     * first load always tries to read.
     */
    private transient long lastModified = -1; // Used to indicate that the cache needs to be reloaded
    private transient String fileName;

    /**
     * The name refers to a file in the app's private files directory, as opened by openFileInput
     * and openFileOutput.
     */
    protected PersistentMap(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * Load the data map
     */
    public final void load()
    {
        File file = AppContext.getContext().getFileStreamPath(fileName);

        //checks if the file was changed, then reloads
        if (file.lastModified() != lastModified)
        {
            FileInputStream fis = null;

            try
            {
                ObjectInputStream takeFile;

                synchronized (this)
                {
                    fis = AppContext.getContext().openFileInput(fileName);
                    takeFile = new ObjectInputStream(fis);

                    // getMap reuses the existing map, so clearing it keeps entries that are gone
                    // from the file from staying in memory.
                    cache = getMap();
                    cache.clear();

                    // Layout is one int record count followed by key/value object pairs, the same
                    // order put writes.
                    int recordCount = takeFile.readInt();
                    String key;
                    Object value;

                    for (int i = 0; i < recordCount; i++)
                    {
                        key = (String)takeFile.readObject();
                        value = takeFile.readObject();
                        cache.put(key, value);
                    }

                    takeFile.close();
                    fis.close();
                    // The timestamp is taken only once the whole file is read, so a failed read is
                    // tried again by the next get or put, before the map is used or written back.
                    lastModified = file.lastModified();
                }
            }
            catch (FileNotFoundException e)
            {
            }
            catch (StreamCorruptedException e)
            {
            }
            catch (IOException e)
            {
            }
            catch (ClassNotFoundException e)
            {
            }
            finally
            {
                try
                {
                    if (fis != null)
                        fis.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Add an entry to the data map
     */
    public final void put(String key, Object value)
    {
        // Reload first so the rewrite below includes entries that are on disk but not yet in
        // memory.
        load();
        getMap().put(key, value);

        try
        {
            FileOutputStream fos;
            ObjectOutputStream giveFile;

            synchronized (this)
            {
                // Every put rewrites the whole map, into a temporary file that replaces the stored
                // one only once it is written whole, so a failed write leaves the stored file as it was.
                fos = AppContext.getContext().openFileOutput(fileName + ".tmp", Context.MODE_PRIVATE);
                giveFile = new ObjectOutputStream(fos);
                giveFile.writeInt(cache.size());

                Iterator iterator = cache.keySet().iterator();
                String iteratedKey;

                while (iterator.hasNext())
                {
                    iteratedKey = (String)iterator.next();
                    giveFile.writeObject(iteratedKey);
                    giveFile.writeObject(cache.get(iteratedKey));
                }

                giveFile.close();
                fos.close();
                AppContext.getContext().getFileStreamPath(fileName + ".tmp")
                        .renameTo(AppContext.getContext().getFileStreamPath(fileName));
            }
        }
        catch (FileNotFoundException e)
        {
        }
        catch (StreamCorruptedException e)
        {
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Get an entry from the data map
     */
    public final Object get(String key, Object defaultValue)
    {
        load();
        Object result = getMap().get(key);
        // A stored null value is treated like a missing key and yields the default.
        return result != null ? result : defaultValue;
    }

    /**
     * LinkedHashMap keeps insertion order, so entries are written in a stable order.
     */
    private Map getMap()
    {
        if (cache == null)
        {
            cache = new LinkedHashMap();
        }

        return cache;
    }
}
