/*
 * Checks ApiRequest against the local SdkServer: get and post return the body, add the device
 * parameters set by SdkFactory.initialize (env, uid, said, akey) and an OAuth Authorization
 * header, and turn a status other than 200 into an exception, with 201 read as maintenance.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.device.HttpStatusException;
import app.device.MaintenanceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	@Rule
	public final SdkServer server = new SdkServer();

	@Before
	public void setUp() throws Exception {
		server.startSdk(null);
		server.set("/echo", "pong");
	}

	/**
	 * Builds a fresh list on each call, because the second test adds a rate entry to its own copy.
	 */
	private static List<NameValuePair> aid() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("aid", "offer1"));
		return params;
	}

	@Test
	public void getAndPostSendTheDeviceParametersWithAnOAuthHeader() throws Exception {
		assertEquals("pong", new ApiRequest().get(server.base + "/echo", aid(), true, true));
		assertEquals("pong", new ApiRequest().post(server.base + "/echo", aid(), true, true));

		// Each recorded line holds method, URI, body and Authorization header, so the same parts
		// are found in the GET query and in the POST body alike.
		for (String request : new String[] {server.last("GET /echo?"), server.last("POST /echo ")}) {
			for (String part : new String[] {"aid=offer1&", "&env=0&uid=client1&", "&said=app1&akey=key1&",
					"OAuth realm=\"\",oauth_consumer_key=", ",oauth_signature_method=\"HMAC-SHA1\",", ",oauth_token=\"tok\",",
					",oauth_version=\"1.0\",xoauth_requestor_id="}) {
				assertTrue(request + " lacks " + part, request.contains(part));
			}
		}
	}

	@Test
	public void theCallersFlagsLeaveOutTheTokenAndTheDeviceParametersAndAPercentValueIsSigned() throws Exception {
		// A false fourth argument leaves out oauth_token; with the third also false, env and the
		// other device parameters are dropped as well.
		assertEquals("pong", new ApiRequest().get(server.base + "/echo", aid(), true, false));
		assertFalse(server.last("GET /echo?").contains("oauth_token="));
		assertEquals("pong", new ApiRequest().post(server.base + "/echo", aid(), false, false));
		String post = server.last("POST /echo ");
		assertFalse(post, post.contains("env=") || post.contains("oauth_token="));

		List<NameValuePair> rate = aid();
		rate.add(new BasicNameValuePair("rate", "50%"));
		// The % in the value reaches the server percent-encoded as %25.
		assertEquals("pong", new ApiRequest().get(server.base + "/echo", rate, true, true));
		assertTrue(server.last("GET /echo?").contains("&rate=50%25&"));
	}

	@Test
	public void anErrorStatusReachesTheCallerAnd201MeansMaintenance() throws Exception {
		// Only the status changes and the body stays "pong"; a 500 reaches the caller as
		// HttpStatusException with message "Response=500".
		server.codes.put("/echo", 500);
		try {
			new ApiRequest().post(server.base + "/echo", aid(), true, true);
			fail();
		} catch (HttpStatusException e) {
			assertEquals("Response=500", e.getMessage());
		}
		// Although 201 is a success code in HTTP, here it ends in MaintenanceException.
		server.codes.put("/echo", 201);
		try {
			new ApiRequest().get(server.base + "/echo", aid(), true, true);
			fail();
		} catch (MaintenanceException e) {
			assertEquals("Server is under maintenance", e.getMessage());
		}
	}
}
