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
 * Base for form POST tasks. Execute it with the URL as the first argument. It posts params
 * URL-encoded as UTF-8 on a background thread, then passes the response body to onResult on the UI
 * thread. Set params before execute.
 */
public abstract class FormPostTask extends AsyncTask { public Map params = new HashMap();
  private String response = "";

  /**
   * Returns the response body. If the request or the read throws, it returns the last stored
   * response instead, which is "" unless an earlier call on this instance succeeded.
   */
  private String postForm(String... paramVarArgs) {
    HttpClient localHttpClient = new DefaultHttpClient();
    HttpPost localHttpPost = new HttpPost(RequestUtils.serverUrl(paramVarArgs[0]));
    try {
      localHttpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
      ArrayList localArrayList = RequestUtils.toPairs(params);
      UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localArrayList, "UTF-8");
      localHttpPost.setEntity(localUrlEncodedFormEntity);
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
      // The body is decoded as ISO-8859-1 and line breaks are dropped, so a multi-line reply
      // becomes one joined string.
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpResponse.getEntity().getContent(), "iso-8859-1"), 8);
      StringBuilder localStringBuilder = new StringBuilder();
      while (true) {
        String line = localBufferedReader.readLine();
        if (line == null)
          break;
        localStringBuilder.append(line);
      }

      localBufferedReader.close();
      this.response = localStringBuilder.toString();

      return this.response;
    }
    catch (ClientProtocolException e) {
      return this.response;
    }
    catch (IOException localIOException) {
    }
    finally {
      // Closes the connection, and with it a response stream left open by a failed read.
      localHttpClient.getConnectionManager().shutdown();
    }
    return this.response;
  }

  public abstract void onResult(String paramString);

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject) {
    // execute(new String[]{url}) delivers that String[] itself, so the cast holds; any other array
    // type would throw here.
    return postForm((String[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject) {
    String str = (String)paramObject;
    super.onPostExecute(str);
    onResult(str);
  }
}
