package com.zenrovel.adcash.platform.provider.mezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrovel.adcash.platform.provider.basement.AdErrorUnit;
import com.zenrovel.adcash.platform.provider.basement.AdsviserError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MSSP error codes map to the SDK's error units; unknown codes give the generic 499 error. */
@RunWith(RobolectricTestRunner.class)
public class MsspErrorUnitTest {
    @Test
    public void codesMapToUnits() {
        assertEquals(AdErrorUnit.SSP_EXCEPTION.getCode(), MsspErrorUnit.Companion.of((String) null).getCode());
        assertEquals(AdErrorUnit.SSP_NO_AD.getMessage(), MsspErrorUnit.Companion.of("404").getMessage());
        assertEquals(AdErrorUnit.SSP_SERVER_TIMEOUT.getCode(), MsspErrorUnit.Companion.of("408").getCode());
        assertEquals(AdErrorUnit.SSP_INVALID_PARAMETER.getCode(), MsspErrorUnit.Companion.of("498").getCode());
        assertEquals(AdErrorUnit.SSP_SERVER_ERROR.getCode(), MsspErrorUnit.Companion.of("503").getCode());
        AdsviserError other = MsspErrorUnit.Companion.of(" 404");
        assertEquals(499, other.getCode());
        assertEquals("ERROR", other.getMessage());
        assertFalse(other.getBlocking());
        assertTrue(MsspErrorUnit.Companion.of(AdErrorUnit.BLOCKED).getBlocking());
        assertEquals("MSSP", other.getService());
    }
}
