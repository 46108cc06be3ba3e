package com.lordara.provider.crypto.pkcs5;

import javax.crypto.SecretKey;

/**
 * Password key implementation for password-based encryption.
 */
public class PBEKey implements SecretKey, com.lordara.cryptox.SecretKey {

   static final long                serialVersionUID = 1L;
   private char[]                   password;

   /**
    * Construct one from a password.
    * @param password the password, copied.
    */
   public PBEKey(char[] password) {
      this.password = password.clone();
   }

   /**
    * Returns "PBE".
    */
   public String getAlgorithm() {
      return "PBE";
   }

   /**
    * Returns "RAW".
    */
   public String getFormat() {
      return "RAW";
   }

   /**
    * Returns the password as octets, one byte a char, as PKCS#5 takes it.
    */
   public byte[] getEncoded() {
      byte[] tmp = new byte[password.length];
      for(int i=0; i<password.length; i++)
         tmp[i] = (byte)password[i];
      return tmp;
   }

   /**
    * Returns a copy of the password.
    */
   public char[] getPassword() {
      return password.clone();
   }

}
