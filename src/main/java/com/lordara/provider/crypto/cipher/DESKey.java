package com.lordara.provider.crypto.cipher;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.crypto.SecretKey;

/**
 * DES key implementation for java.security.Key.
 */
public class DESKey implements SecretKey, com.lordara.cryptox.SecretKey, Externalizable
{

   static final long                serialVersionUID = 1L;
   private byte[]                   key;

   /**
    * Construct an empty instance. This constructor is necessary for Serialization.
    */
   public DESKey() {
   }

   /**
    * Construct one from multiple raw-formatted material.
    * @param rawKey the key data used to construct this instance.
    */
   public DESKey(byte[] rawKey) {
      key = new byte[8];
      System.arraycopy(rawKey, 0, key, 0, 8);
   }

   /**
    * Returns "DES".
    */
   public String getAlgorithm() {
      return "DES";
   }

   /**
    * Returns "RAW".
    */
   public String getFormat() {
      return "RAW";
   }

   /**
    * Returns the key data used in construction.
    */
   public byte[] getEncoded() {
      byte[] tmp = new byte[8];
      System.arraycopy(key, 0, tmp, 0, 8);
      return tmp;
   }

   /**
    * Serialize the object into the output.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      out.write((byte)key.length);
      out.write(key);
   }
   
   /**
    * De-serialize the object from the input.
    */
   public void readExternal(ObjectInput in) throws IOException {
      int len = in.read();
      key = new byte[len];
      in.readFully(key, 0, len);
   }
   
   protected void finalize() throws Throwable {
      for(int i=0; i<key.length; i++)
         key[i] = 0;
   }

}
