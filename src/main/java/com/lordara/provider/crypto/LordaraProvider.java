/*
 * Fills the provider's table with keys of the form type.algorithm, each naming the class the JCA
 * loads for that service. Every cipher name maps to the class of the same name in the cipher
 * subpackage, for instance Cipher.PBEWithMD5AndDES to
 * com.lordara.provider.crypto.cipher.PBEWithMD5AndDES. The PBE and KCDSA parameter and key
 * services map to classes in the cipher and kcdsa subpackages.
 */
package com.lordara.provider.crypto;

import java.security.Provider;

/**
 * The Lordara provider for the JCA/JCE: register it with java.security.Security and ask for its
 * services by name.
 */
public final class LordaraProvider extends Provider {

   static final long                serialVersionUID = 1L;

   public static final String       NAME = "Lordara";

   private static final String[]    CIPHERS = {
      "PBEWithMD2AndDES", "PBEWithMD5AndDES", "PBEWithSHA1AndDES",
      "PBEWithMD2AndRC2", "PBEWithMD5AndRC2", "PBEWithSHA1AndRC2", "PBEWithSHAAnd128BitRC2" };

   public LordaraProvider() {
      super(NAME, 1.0, "Lordara provider: PBE ciphers and parameters, KCDSA keys");
      String pkg = "com.lordara.provider.crypto.";
      for(int i=0; i<CIPHERS.length; i++)
         put("Cipher." + CIPHERS[i], pkg + "cipher." + CIPHERS[i]);
      put("AlgorithmParameters.PBE", pkg + "cipher.PBEParameters");
      put("KeyPairGenerator.KCDSA", pkg + "kcdsa.KCDSAKeyPairGenerator");
      put("KeyFactory.KCDSA", pkg + "kcdsa.KCDSAKeyFactory");
      put("AlgorithmParameterGenerator.KCDSA", pkg + "kcdsa.KCDSAParameterGenerator");
      put("AlgorithmParameters.KCDSA", pkg + "kcdsa.KCDSAParameters");
   }

}
