package com.mivaro.goldcloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The price text every screen shows and the RSA form the passwords are sent in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceAndCryptoTest {

    @Test
    public void priceKeepsTwoDecimalsWithoutTrailingZeros() {
        assertEquals("12.5", ChannelUtils.formatPrice(12.50));
        assertEquals("3", ChannelUtils.formatPrice(3.0));
        assertEquals("0.13", ChannelUtils.formatPrice(0.125001));
    }

    @Test
    public void passwordIsEncryptedWithTheMallKeyAndRandomPadding() throws Exception {
        String first = CryptoUtils.encryptWithRsa("secret123");
        String second = CryptoUtils.encryptWithRsa("secret123");
        // A 1024-bit key gives one 128-byte block.
        assertEquals(128, Base64.decode(first, Base64.DEFAULT).length);
        assertNotEquals(first, second);
    }
}
