package com.lanbevo.crypto;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Provider;
import java.security.Security;

/**
 * Implements utilities and performs a test of the StringCrypter using either a key file
 * specified on the command line or a temporary keyfile.  To use DESede/CBC/PKCS5Padding,
 * generate a key file using IPayKeyGenerator and use this key file for transformations.
 */
public class CryptoTest {

  private static final int NO_MODE = 0;
  private static final int ENCRYPT = 1;
  private static final int DECRYPT = 2;

  public CryptoTest() { }

  public static void printUsage() {
    System.out.println("StringCrypt");
    System.out.println("\t Encrypts and Decrypts a string using a symmetric key cipher");
    System.out.println("Usage:");
    System.out.println("\tjava StringCrypt [-k keyfile] [encrypt data]");
    System.out.println("Options:");
    System.out.println("\t-k\tSpecifies the file containing the key to use.");
  }

  /**
   * Arguments: "-k file" loads key and IV from that file; any other argument not starting with "-"
   * replaces the test text, and the last one given wins.
   */
  public static void main(String args[])
         throws FileNotFoundException, IOException, IPayCryptoException {

      // See how we were invoked
      StringCrypter scrypter = null;
      String keyfile = null;
      String input = "This old freedom train is such a long time in a coming...";

      for (int i=0; i < args.length; i++) {
          if ( args[i].startsWith("-") ) {
              if ( args[i].equals("-k") ) {
                  // "-k" is used only when a value follows that does not start with "-"; otherwise
                  // usage is printed and parsing goes on without a key file.
                  if ( args.length > i + 1 && !args[i+1].startsWith("-") ) {
                      keyfile = args[i+1];
                      scrypter = new StringCrypter(keyfile);
                      i++;

                  } else {

                      printUsage();
                  }
              }
          } else {

              input = args[i];
          }
      }
      // Without a usable "-k", the crypter runs on a freshly generated random key and IV.
      if ( scrypter == null ) {

          scrypter = new StringCrypter();
      }
      // With no key file given, both a generator key file and the crypter's own key are written to
      // the working directory; only "tempkey" holds the key actually in use.
      if ( keyfile == null ) {

          keyfile = "ipkg-key";
          new IPayKeyGenerator().writeKeyFile(keyfile);
          keyfile = "tempkey";
          scrypter.writeKeyFile(keyfile);
      }

      // 0. Print providers
      Provider[] providers = Security.getProviders();
      System.out.println("Cryptographic Providers:");
      for (int i=0; i < providers.length; i++) {

          System.out.println( "" + i + "\t" + providers[i].getName() );
      }

      // 1. Test encryption/decryption of a single instance
      System.out.println("Test1:");
      // getBytes and new String both use the platform default charset, so the round-trip
      // comparison stays consistent on one machine.
      byte[] ciphertext = scrypter.encrypt(input.getBytes());
      System.out.println(new String(ciphertext));

      byte[] plaintext = scrypter.decrypt(ciphertext);
      if ( (new String(plaintext)).equals(new String(input)) ) {

          System.out.println("SUCCESS:");

      } else {

          System.out.println("FAILURE:");
      }
      System.out.println(new String(plaintext));

      // 2. Test encryption/decryption of instances across JVM contexts
      System.out.println("Test2:");
      byte[] ciphertext1 = scrypter.encrypt(input.getBytes());
      System.out.println(new String(ciphertext1));
      // Writes key and IV, then builds a new instance from the file, so decryption proves the
      // persisted key and IV alone reproduce the text.
      scrypter.writeKeyFile("keyfile");
      scrypter = new StringCrypter("keyfile");

      byte[] plaintext1 = scrypter.decrypt(ciphertext1);
      if ( (new String(plaintext1)).equals(new String(input)) ) {

          System.out.println("SUCCESS:");

      } else {

          System.out.println("FAILURE:");
      }
      System.out.println(new String(plaintext1));

      // 3. Test encryption/decryption of byte arrays across JVM contexts
      System.out.println("Test3:");
      // Both instances are built from the same raw key and IV bytes, so the second can decrypt
      // what the first encrypted.
      IPayKeyGenerator keygen = new IPayKeyGenerator();
      byte[] key = keygen.getKeyBytes();
      byte[] iv  = keygen.getIvBytes();
      scrypter = new StringCrypter(key, iv);

      byte[] ciphertext2 = scrypter.encrypt(input.getBytes());
      System.out.println(new String(ciphertext2));

      scrypter = new StringCrypter(key, iv);
      byte[] plaintext2 = scrypter.decrypt(ciphertext2);
      if ( (new String(plaintext2)).equals(new String(input)) ) {

          System.out.println("SUCCESS:");

      } else {

          System.out.println("FAILURE:");
      }
      System.out.println(new String(plaintext2));

      // 4. Test writing keys and iv to disk - compare to outside tests
      System.out.println("Test4:");
      IPayKeyGenerator keygen1 = new IPayKeyGenerator();
      keygen1.writeKeyFile("keygen.keyfile");

      // Same key and IV bytes as keygen1, and both classes write two serialized byte arrays in the
      // same order, hence identical files.
      scrypter = new StringCrypter(keygen1.getKeyBytes(), keygen1.getIvBytes());
      scrypter.writeKeyFile("scrypter.keyfile");

      // upon "diff keygen.keyfile scrypter.keyfile" the files should be identical
      System.out.println("CHECK: diff keygen.keyfile scrypter.keyfile");
      System.out.println("\t Files should match");
  }
}
