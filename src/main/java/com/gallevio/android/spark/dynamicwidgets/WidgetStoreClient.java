/*
 * Talks to the widget store over HTTP with JSON. listWidgets pages through widget keys,
 * fetchWidget loads one widget's details and preview, and submitWidget uploads a new style with
 * its preview and then each attachment file. downloadWidget saves a widget's attachments into a
 * directory. All URLs start from storeUrl plus rest/widgets/sap/. Failures come back as empty
 * results, null or log entries, not as exceptions.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.gallevio.android.spark.SparkLog;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.http.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetStoreClient extends HttpHelper
{
    // The store's base address, the one setting all requests below start from
    static String storeUrl = System.getProperty("widgets.store", "http://widgets.catalog.example/");

    /**
     * The instance URLs are fixed from storeUrl at construction, so later changes to storeUrl do
     * not affect an existing client.
     */
    public WidgetStoreClient()
    {
        baseUrl=storeUrl;
        widgetsUrl=baseUrl+"rest/widgets/sap/";
    }
    
    /**
     * The list stays empty if the request returns nothing. A JSONException partway through keeps
     * whatever counts and keys were already set. For example, page 2 of 4x2 widgets sorted by
     * downloads queries list/?page=2&size=4x2&sort=-downloads.
     */
    public final SelectionList listWidgets(Tally widgetSize, int page, String sortKey)
    {
        SelectionList list = new SelectionList(this);
        try
        {
            JSONObject json = sendRequest("GET",
                String.format
                (
                    widgetsUrl+"list/?page=%d&size=%dx%d&sort="+sortKey,
                    page,
                    widgetSize.getValue(),
                    widgetSize.getCount()
                )
            );
            if (json != null)
            {
                list.setPages(json.getInt("pages"));
                list.setTotal(json.getInt("count"));
                list.setStart(json.getInt("start"));
                list.setEnd(json.getInt("end"));
                JSONArray jsonWidgets = json.getJSONArray("widgets");
                for (int i=0; i<jsonWidgets.length(); i++)
                {
                    // Numeric ids are kept as strings, the form fetchWidget and WidgetInfo use as
                    // keys.
                    list.add(Integer.toString(jsonWidgets.getJSONObject(i).getInt("id")));
                }
            }
        }
        catch (JSONException e) { }
        return list;
    }
    
    /**
     * Returns null only when the request yields no JSON. A missing description reads as empty and
     * a missing creation time as 0.
     */
    public static WidgetInfo fetchWidget(String key)
    {
        WidgetInfo info = new WidgetInfo(key);
        JSONObject json = sendRequest("GET", storeUrl+"rest/widgets/sap/"+key);
        if (json == null) return null;
        info.setAuthor(json.optString("author"));
        info.setTitle(json.optString("title"));
        info.setCreated(json.optLong("created", 0));
        info.setDescription(json.optString("description", ""));
        // The preview arrives Base64-encoded and is decoded to bytes, then to a Bitmap.
        byte[] previewBytes = Base64.decode(json.optString("preview", ""), Base64.DEFAULT);
        info.setPreview(BitmapFactory.decodeByteArray(previewBytes, 0, previewBytes.length));
        // Marking the info loaded makes the list adapter show its details and makes
        // LoadWidgetsTask skip it.
        info.markLoaded();
        return info;
    }
    
    /**
     * Submits in two phases. First it posts the metadata and PNG preview as form fields to the
     * size-specific submit URL, which returns the new key. Then it posts each file in
     * attachmentDir as a multipart upload to that key's attachment URL. Returns the key, or null
     * if preview encoding, the submit or any upload failed.
     */
    public static String submitWidget
    (
        String title,
        String description,
        String author,
        String email,
        Tally size,
        DynamicWidgetStyle style,
        File attachmentDir
    )
    {
        String key = null;
        // The size is applied to the caller's style object itself, which keeps it after this call.
        style.setSize(size);
        Bitmap preview = style.createPreview(1.0F);
        byte[] previewEncoded;
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            preview.compress(Bitmap.CompressFormat.PNG, 100, out);
            previewEncoded = Base64.encode(out.toByteArray(), Base64.DEFAULT);
            out.close();
        }
        catch (IOException e)
        {
            return key;
        }
        Map<String, String> submissionParams = new HashMap<String, String>();
        submissionParams.put("title", title);
        submissionParams.put("description", description);
        submissionParams.put("author", author);
        submissionParams.put("email", email);
        submissionParams.put("preview", new String(previewEncoded));
        // A size of 4 by 2 posts to rest/widgets/sap/4x2/submit/.
        key = putJsonForId
        (
            submissionParams,
            storeUrl+"rest/widgets/sap/"+
            String.format("%dx%d/submit/",
            size.getValue(),
            size.getCount())
        );
        if (key == null) return null;
        for (File fileAtt : attachmentDir.listFiles())
        {
            // The file type is checked, but the result is not used
            if (!fileAtt.getName().toLowerCase().endsWith(".png") && !fileAtt.getName().toLowerCase().endsWith(".jpeg"))
            {
                fileAtt.getName().toLowerCase().endsWith(".jpg");
            }
            String url = storeUrl+"rest/widgets/sap/"+key+"/attachment/";
            fileAtt.getName();
            HttpClient client = new DefaultHttpClient();
            try
            {
                HttpPost post = new HttpPost(url);
                FileBody binary = new FileBody(fileAtt);
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("file", binary);
                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                HttpEntity result = response.getEntity();
                // Consuming the response entity releases the connection.
                if (result != null) result.consumeContent();
            }
            catch (UnsupportedEncodingException e) { return null; }
            catch (IOException e) { return null; }
            // Each file is deleted only after its upload succeeds. An error returns at once,
            // leaving that file and every later one in the directory.
            fileAtt.delete();
        }
        return key;
    }
    
    /**
     * Reads the attachment list from the widget's download URL. Each entry's path, relative to
     * storeUrl, is streamed 1024 bytes at a time into directory under the entry's filename. Errors
     * are logged, not thrown, and files written before an error stay on disk.
     */
    public static void downloadWidget(String key, File directory)
    {
        try
        {
            JSONObject json = sendRequest("GET", storeUrl+"rest/widgets/sap/"+key+"/download/");
            if (json != null)
            {
                JSONArray attachments = json.getJSONArray("attachments");
                for (int i=0; i<attachments.length(); i++)
                {
                    JSONObject attachment = attachments.getJSONObject(i);
                    String filename = attachment.getString("filename");
                    File target = new File(directory, filename);
                    // Skips any filename that resolves outside directory, such as "../x".
                    if (!isInsideDirectory(directory, target)) continue;
                    InputStream in = openStream(storeUrl+attachment.getString("path"));
                    // A missing stream stops the remaining downloads through the
                    // FileNotFoundException handler below.
                    if (in == null) throw new FileNotFoundException(filename);
                    FileOutputStream out = null;
                    try
                    {
                        out = new FileOutputStream(target);
                        byte[] data = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = in.read(data)) != -1)
                        {
                            out.write(data, 0, bytesRead);
                        }
                    }
                    finally
                    {
                        // The finally block closes both streams even when a read or write fails.
                        if (out != null) out.close();
                        in.close();
                    }
                }
            }
        }
        catch (JSONException e)
        {
            SparkLog.logException(e);
        }
        catch (FileNotFoundException e)
        {
            SparkLog.logException(e);
        }
        catch (IOException e)
        {
            SparkLog.logException(e);
        }
    }
    
    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator is appended before the prefix check so that a sibling such as /data/styles2 does
     * not count as inside /data/styles.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException
    {
        String base = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }
    
    /**
     * Per-instance URLs used by listWidgets; the static methods read storeUrl directly.
     */
    private final String baseUrl;
    private final String widgetsUrl;
}
