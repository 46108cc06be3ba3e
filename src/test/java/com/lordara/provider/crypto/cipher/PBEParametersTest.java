/*
 * Tests the provider's PBE AlgorithmParameters. Its DER encoding must equal SunJCE's for the same
 * salt and count, and decoding SunJCE's bytes must yield both the cryptox and the javax
 * PBEParameterSpec. Other spec classes must be refused on init and on lookup, and malformed
 * encodings must be refused with IOException.
 */
package com.lordara.provider.crypto.cipher;

import static org.junit.Assert.*;

import com.lordara.provider.crypto.LordaraProvider;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.Security;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class PBEParametersTest {

   static final byte[]              SALT = { 9, 8, 7, 6, 5, 4, 3, 2 };

   @BeforeClass
   public static void register() {
      Security.addProvider(new LordaraProvider());
   }

   static AlgorithmParameters lordara() throws Exception {
      return AlgorithmParameters.getInstance("PBE", LordaraProvider.NAME);
   }

   @Test
   public void encodesAsSunJCEAndReadsBackInBothSpecClasses() throws Exception {
      // SunJCE's PBEWithMD5AndDES parameters serve as the reference encoding.
      AlgorithmParameters sun = AlgorithmParameters.getInstance("PBEWithMD5AndDES", "SunJCE");
      sun.init(new PBEParameterSpec(SALT, 2048));
      AlgorithmParameters params = lordara();
      params.init(new PBEParameterSpec(SALT, 2048));
      assertArrayEquals(sun.getEncoded(), params.getEncoded());

      AlgorithmParameters back = lordara();
      // Decoding bytes from the other provider checks compatibility in the reading direction too.
      back.init(sun.getEncoded());
      com.lordara.cryptox.spec.PBEParameterSpec spec = back.getParameterSpec(com.lordara.cryptox.spec.PBEParameterSpec.class);
      assertArrayEquals(SALT, spec.getSalt());
      assertEquals(2048, spec.getIterationCount());
      // The same initialized object must also answer for the javax spec class, with the same salt
      // and count.
      PBEParameterSpec jce = back.getParameterSpec(PBEParameterSpec.class);
      assertArrayEquals(SALT, jce.getSalt());
      assertEquals(2048, jce.getIterationCount());
   }

   @Test
   public void refusesOtherSpecs() throws Exception {
      try {
         // An IvParameterSpec is a valid AlgorithmParameterSpec of the wrong kind, so init must
         // reject it.
         lordara().init(new IvParameterSpec(SALT));
         fail();
      }
      catch (InvalidParameterSpecException e) {
      }
      AlgorithmParameters params = lordara();
      params.init(new PBEParameterSpec(SALT, 1));
      try {
         // After a valid init, asking for an unrelated spec class must throw rather than convert.
         params.getParameterSpec(IvParameterSpec.class);
         fail();
      }
      catch (InvalidParameterSpecException e) {
      }
   }

   @Test
   public void refusesMalformedEncodings() throws Exception {
      // Each array holds SALT's eight bytes plus one defect named in its trailing comment. Every
      // one must make init(byte[]) throw IOException.
      byte[][] malformed = {
         { 0x30, 0x0d, 0x04, 0x08, 9, 8, 7, 6, 5, 4, 3, 2, 0x02, 0x02, 0x08 },       // truncated
         { 0x31, 0x0b, 0x04, 0x08, 9, 8, 7, 6, 5, 4, 3, 2, 0x02, 0x01, 0x01 },       // not a SEQUENCE
         { 0x30, 0x0e, 0x04, 0x08, 9, 8, 7, 6, 5, 4, 3, 2, 0x02, 0x01, 0x01, 0x00 }, // left over
         { 0x30, 0x0c, 0x04, 0x08, 9, 8, 7, 6, 5, 4, 3, 2, 0x02, 0x00 } };           // empty INTEGER
      for(byte[] bytes : malformed) {
         try {
            // A fresh object for each case keeps each attempt independent of the previous ones.
            lordara().init(bytes);
            fail();
         }
         catch (IOException e) {
         }
      }
   }

}
