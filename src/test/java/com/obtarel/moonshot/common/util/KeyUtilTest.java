/*
 * Checks that xorTransform called with only an input returns that input unchanged, within five
 * seconds.
 */
package com.obtarel.moonshot.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyUtilTest {

    @Test(timeout = 5000)
    public void xorTransformWithoutKeyGivesInputBack() {
        assertEquals("secret", KeyUtil.xorTransform("secret"));
    }
}
