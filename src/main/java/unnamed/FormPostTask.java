/*
 * Sends params as a URL-encoded UTF-8 form POST on a background thread and hands the response body
 * to the subclass's onResult on the main thread. The first execute argument is passed through
 * RequestUtils.serverUrl to form the URL. Callers must set params before execute, because postForm
 * reads them on the background thread. If the request fails, the result is whatever body was
 * stored so far, normally "".
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Callers replace this map with their own before execute; RequestUtils.toPairs turns its entries
 * into form fields.
 */
public abstract class FormPostTask extends AsyncTask { public Map params = new HashMap();
  private String response = "";

  private String postForm(String... urls) {
    HttpClient client = new DefaultHttpClient();
    HttpPost post = new HttpPost(RequestUtils.serverUrl(urls[0]));
    try {
      post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
      ArrayList pairs = RequestUtils.toPairs(params);
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
      post.setEntity(entity);
      HttpResponse httpResponse = client.execute(post);
      // The body is decoded as ISO-8859-1 with an 8-character buffer. readLine drops line breaks,
      // so a multi-line body is joined into one line.
      BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "iso-8859-1"), 8);
      StringBuilder body = new StringBuilder();
      while (true) {
        String line = reader.readLine();
        if (line == null)
          break;
        body.append(line);
      }

      reader.close();
      this.response = body.toString();

      return this.response;
    }
    catch (ClientProtocolException e) {
      return this.response;
    }
    catch (IOException e) {
    }
    finally {
      // Closes the connection, and with it a response stream left open by a failed read.
      client.getConnectionManager().shutdown();
    }
    return this.response;
  }

  public abstract void onResult(String result);

  @Override
  protected Object doInBackground(Object[] args) {
    // The cast requires execute to be given a String array, as every caller shown here does.
    return postForm((String[])args);
  }

  @Override
  protected void onPostExecute(Object result) {
    String body = (String)result;
    super.onPostExecute(body);
    onResult(body);
  }
}
