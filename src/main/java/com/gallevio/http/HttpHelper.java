/*
 * Static helpers making HTTP calls through the Apache HttpClient: opening the body stream of a
 * GET, sending a bodiless put, post or get and parsing the reply as one JSON object, and putting a
 * map as JSON to read back an integer id. I/O and JSON parsing exceptions are caught and turn into
 * a null result. Each call creates its own client.
 */
package com.gallevio.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class HttpHelper 
{
	/**
	 * Returns the response body without looking at the status code; the client is not shut down
	 * here, and the caller reads the returned stream. Null on an I/O failure.
	 */
	protected static InputStream openStream(String uri)
	{
		DefaultHttpClient client = new DefaultHttpClient();
		
		try 
		{
			HttpGet request = new HttpGet(uri);
			HttpResponse response = client.execute(request);
			
			HttpEntity entity = response.getEntity();
			return entity.getContent();
		} 
		catch(UnsupportedEncodingException e){}
		catch(IOException e){}
		
		return null;
		
	}
	/**
	 * The method name is matched case-insensitively against put, post and get; any other name gives
	 * null, as a failed request does. The reply body must be a single JSON object.
	 */
	protected static JSONObject sendRequest(String method, String uri)
	{
		DefaultHttpClient client = new DefaultHttpClient();
		
		
		try 
		{
			// set by one of the three names below; any other name returns null
			HttpRequestBase request = null;
			
			if(method.equalsIgnoreCase("put"))
			{
				request = new HttpPut(uri);
			}
			else if(method.equalsIgnoreCase("post"))
			{
				request = new HttpPost(uri);
			}
			else if(method.equalsIgnoreCase("get"))
			{
				request = new HttpGet(uri);
			}
			else
			{
				return null;
			}
			
			HttpResponse response = client.execute(request);
			
			HttpEntity entity = response.getEntity();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			BufferedReader inStream = new BufferedReader(new InputStreamReader(entity.getContent(), HTTP.UTF_8));
			
			StringBuilder sb = new StringBuilder();
			String line = null;
			
			while((line = inStream.readLine()) != null)
			{
				// Lines are rejoined with newlines, which the JSON parser skips as whitespace.
				sb.append(line).append("\n");
			}
			
			JSONTokener jsonTokener = new JSONTokener(sb.toString());
			return new JSONObject(jsonTokener);
		} 
		catch (UnsupportedEncodingException e){}
		catch (IOException e){}
		catch (JSONException e){}
		finally
		{
			// Runs on every path, including the early null return for an unknown method.
			client.getConnectionManager().shutdown();
		}
		
		return null;
	}
	
	protected static String putJsonForId(Map map, String uri)
	{
		DefaultHttpClient client = new DefaultHttpClient();
		// The map's entries become the JSON request body sent as UTF-8.
		JSONObject jsonObject = new JSONObject(map);
		
		try 
		{
			HttpPut request = new HttpPut(uri);
			request.setHeader(HTTP.CONTENT_TYPE, "application/json");
			request.setEntity(new StringEntity(jsonObject.toString(), HTTP.UTF_8));
			
			HttpResponse response = client.execute(request);
			
			HttpEntity entity = response.getEntity();
			BufferedReader inStream = new BufferedReader(new InputStreamReader(entity.getContent(), HTTP.UTF_8));
			
			StringBuilder sb = new StringBuilder();
			String line = null;
			
			while((line = inStream.readLine()) != null)
			{
				sb.append(line).append("\n");
			}
			
			JSONTokener jsonTokener = new JSONTokener(sb.toString());
			JSONObject json = new JSONObject(jsonTokener);
			
			// For example a reply of {"id": 42} returns "42"; a missing or non-numeric id throws
			// JSONException, so null is returned.
			return (new Integer(json.getInt("id"))).toString();
		} 
		catch (UnsupportedEncodingException e){}
		catch (IOException e){}
		catch (JSONException e){}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		
		return null;
	}
}
