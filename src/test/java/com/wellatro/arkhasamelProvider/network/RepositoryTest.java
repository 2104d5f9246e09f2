/*
 * Sends one SMS through Repository and checks that the call succeeds and that the first logged SMS
 * carries the given number and text under the numbers and message fields.
 */
package com.wellatro.arkhasamelProvider.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellatro.arkhasamelProvider.AppTestBase;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;

public class RepositoryTest extends AppTestBase {

    @Test
    public void sendSmsReachesTheGateway() throws IOException {
        assertTrue(Repository.sendSms("Your code is 1234", "966500000009").execute().isSuccessful());
        Map<String, String> sms = server.smsLog().get(0);
        assertEquals("966500000009", sms.get("numbers"));
        assertEquals("Your code is 1234", sms.get("message"));
    }
}
