package unnamed;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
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
      ArrayList localArrayList = new ArrayList();
      localArrayList = RequestUtils.toPairs(params);
      UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localArrayList, "UTF-8");
      localHttpPost.setEntity(localUrlEncodedFormEntity);
      Header[] arrayOfHeader = localHttpPost.getAllHeaders();
      PrintStream localPrintStream1 = System.out;
      localHttpPost.toString();

      PrintStream localPrintStream2 = System.out;
      new StringBuilder("URL :: ").append(paramVarArgs[0]);
      PrintStream localPrintStream3 = System.out;

      int k = arrayOfHeader.length;
      for (int i = 0; i < k; i++) {
        Header localHeader = arrayOfHeader[i];
        PrintStream localPrintStream4 = System.out;
        new StringBuilder().append(localHeader.getName()).append(": ").append(localHeader.getValue());
      }
      int j = 0;

      for (Object key : this.params.keySet()) {
        PrintStream localPrintStream6 = System.out;
        new StringBuilder().append(j).append(" : ").append((String)key).append(" : ").append((String)this.params.get(key));
        ++j;
      }

      PrintStream localPrintStream7 = System.out;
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
    PrintStream localPrintStream = System.out;
    onResult(str);
  }
}
