/*
 * Holds the web service base address plus a set of path and operation-name strings, and posts a
 * JSON string body to a given address, returning the reply body as text. getWEbserviceResult picks
 * its transport from the address: addresses starting with "https" go through HttpsURLConnection,
 * and anything else goes through the Apache DefaultHttpClient. The static context must be assigned
 * before a plain-http call, because that branch passes it to CommonConvertInputStream and to
 * Toast. Failures are not thrown back to the caller; they come back as an empty string, an
 * exception message or the text "Did not work!".
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class WebserviceTask {

	/**
	 * Base service address returned by getURL. Like every string field below it, it is public,
	 * static and not final, so any code can reassign it at run time.
	 */
	public static String URL = "https://service.example/TAMS/RS/";

	/**
	 * Path segments and operation names; none of these is read inside this class itself.
	 */
	public static String LOGIN_URL = "login/";
	public static String SHIFTDETAILS_URL = "shift/";
	public static String DIRECT_REPORTEE_URL = "dashboard/";
	public static String LEAVE_URL = "leave/";
	public static String EXCEPTION_URL = "exception/";
	public static String REPORT_URL = "report/";
	public static String HOLIDAY_URL = "holiday/";
	public static String EMPLOYEE_MST_URL = "empMaster/";

	
	
	//new login
	public static String ST_AUTHENTICATION = "STAuthenticateLogin";
	public static String ST_FORGOTPASSOWRD = "STForgotPassword";
	public static String ST_CHANGEPASSWORD = "STChangePassword";
	public static String ST_UPDATEPASSOWRD = "STUpdateChangePassword";
	public static String ST_GetSecurityQueDD = "STgetSecurityQueDD";
	public static String ST_AVERAGE_REPORTURL = "STGetAverageWorkHrsReport";
	public static String ST_LOP_REPORTURL = "STGetLOPReport";
	public static String ST_ABSENTISM_REPORTURL = "STGetAbsenteeismReport";

	//new shift
	public static String ST_SHIFTDETAILS_EMP_DATEURL = "STGetShiftDtlsByEmpcodeAndDate";

	//new dashboard
	public static String ST_DIRECT_REPORTEE_ATTEN_LISTURL = "STGetAttnDtls";
	public static String ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL = "STGetAttnDtlsFrManager";
	public static String ST_DIRECT_REPORTEE_ATTEN_GRAPH_COUNT = "STGetAttnStatusCount";
	public static String ST_EXC_STATUS_URL = "STGetDDForException";
	public static String ST_EXCEPTIONCOUNT_URL = "STGetExcpCountForApproval";

	public static String ST_UPCOMINGHOLIDAYURL = "STGetNewUpcomingHolidays";

	//new exception
	public static String ST_EXCEPTION_SAVE_REQUEST = "STSaveExcpDtls";
	public static String ST_EXCEPTION_VIEW_ADDITION_DETAILS = "STGetApproverDtls";

	public static String ST_EXCEPTION_SEARCH_PREVIOUSSURL = "STSearchExcpReq";
	public static String ST_EXCEPTION_APPROVALURL = "STSearchExcpReqForApproval";
	public static String ST_EXCEPTION_CANCEL_REQUEST = "STCancelException";

	//DashBoard
	public static String ST_EXC_DTLS_REPORTURL = "STGetExcpDtlsForDashBoard";
	public static String ST_EXC_FOR_DTLS_REPORTURL = "STGetExcpForDtlsForDashBoard";
	public static String ST_GETEMP_DETAILS = "STGetEmpDtls";

	public static String ST_GET_DDFORREPORT = "STGetDDForReport";
	public static String ST_LEAVE_BALANCEURL = "STGetLeaveBalance";



	//new Leave

	public static String ST_LEAVECOUNT_URL = "STGetLeaveCountForApproval";
	public static String ST_LEAVE_VIEW_APPROVALURL = "STSearchLeaveReqForApproval";
	public static String ST_VIEWL_LEAVE_PREVIOUSURL = "STSearchLeaveReq";
	public static String ST_LEAVE_SAVE_REQUEST = "STSaveLeaveDtls";
	public static String ST_LEAVE_REPORTURL = "STGetLeaveReport";
	public static String ST_LEAVE_CANCEL = "STCancelLeave";

	public static String STAuthenticateLogout ="STAuthenticateLogout";

	/**
	 * Shared by every instance and read only in the non-https branch of getWEbserviceResult.
	 */
	public static Context context;

	public static String getURL() {
		return URL;
	}

	public String getWEbserviceResult(String url, String data) {

		InputStream is = null;
		String result = "";
		if (url.substring(0, 5).equals("https")) {
			HttpsURLConnection httpsURLConnection = null;
			try {

				try {
				URL requestUrl = new URL(url); // URL
				httpsURLConnection = (HttpsURLConnection) requestUrl
						.openConnection();

					httpsURLConnection.setUseCaches(false);
					httpsURLConnection.setDoOutput(true);
					httpsURLConnection.setDoInput(true);
					// Redirects are not followed, so a 3xx reply is read as the response itself
					// through getInputStream below.
					httpsURLConnection.setInstanceFollowRedirects(false);
					httpsURLConnection.setRequestMethod("POST");
					// Zero asks for the default chunk size, so the body is streamed chunked and no
					// Content-Length has to be known before writing.
					httpsURLConnection.setChunkedStreamingMode(0);
					httpsURLConnection.setRequestProperty("Connection", "Keep-Alive");
					httpsURLConnection.setRequestProperty("Cache-Control", "no-cache");
					httpsURLConnection.setRequestProperty("Content-Type",
							"application/json;charset=utf-8");
					httpsURLConnection.setRequestProperty("Accept", "application/json");

					OutputStreamWriter wr = new OutputStreamWriter(
							httpsURLConnection.getOutputStream());

					wr.write(data);
					wr.flush();
					wr.close();

					// Get Response
					final int responseCode = httpsURLConnection.getResponseCode();// to trigger
					// the
					// request
					Logger.e("Test", "http response code: " + responseCode);

					InputStream iStream;

					// Codes 200 to 399 read the normal stream; 400 and above read the error
					// stream. For example, a 500 reply's error body is still returned as the
					// result instead of being thrown.
					if (responseCode >= 200 && responseCode < 400) {
						iStream = httpsURLConnection.getInputStream();
					} else {
						iStream = httpsURLConnection.getErrorStream();
					}

					BufferedReader in = new BufferedReader(new InputStreamReader(
							iStream));
					String inputLine;
					StringBuilder response = new StringBuilder();

					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}

					in.close();

					result = response.toString();


				} catch (MalformedURLException mue) {
					// A malformed address returns the exception text as the result. Protocol and
					// I/O failures below are only logged, which leaves result at its initial empty
					// string, and any other exception returns its message.
					result = mue.toString();
				} catch (ProtocolException e) {
					Logger.e("Test", "exception while sending data to server"
							+ e);
				} catch (IOException ioe) {
					Logger.e("Test", "exception while sending data to server"
							+ ioe);
				} catch (Exception e) {
					result = e.getMessage();
				}

			} finally {
				// Runs whether or not the request succeeded, so the connection is released on
				// every path through the try.
				if (httpsURLConnection != null) {
					httpsURLConnection.disconnect();
				}
			}

		} else {
			CommonConvertInputStream commonConvertInputStream = new CommonConvertInputStream(context);
			StringEntity se = null;
			// http con
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			try {
				// If UTF-8 were unsupported, se would stay null and the post would be sent with a
				// null entity.
				se = new StringEntity(data, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			httpPost.setEntity(se);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				// A null response shows a short toast through the static context instead of
				// throwing; is stays null, so result becomes "Did not work!".
				if (httpResponse == null) {

					Toast.makeText(context, "Check Server Connection !",Toast.LENGTH_SHORT).show();
				} else {
					HttpEntity httpEntity = httpResponse.getEntity();

					is = httpEntity.getContent();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached both after success and after a caught IOException from execute; in the
			// second case is is null and the fixed "Did not work!" text is returned.
			try {
				if (is != null)
					result = commonConvertInputStream.convertInputStreamToString(is);
				else
					result = "Did not work!";
			} catch (IOException e) {
				// A conversion failure leaves result as the empty string.
				e.printStackTrace();
			}
		}
		return result;
	}
	HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			return hv.verify("https://service.example", session);
		}
	};
}
