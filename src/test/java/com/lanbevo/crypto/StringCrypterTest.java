/*
 * Exercises StringCrypter together with IPayKeyGenerator, the two sources of a key and IV. Key
 * files written by the generator, by a crypter built from the generator's bytes, and by the
 * generator run as its own program are each read back and shown to decrypt what the matching bytes
 * encrypted. A truncated ciphertext must raise IPayCryptoException, and two generators must not
 * produce the same IV.
 */
package com.lanbevo.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringCrypterTest {

  private static final String TEXT = "This old freedom train is such a long time in a coming...";

  /**
   * A fresh temporary folder for each test, so key files written by one test are never seen by
   * another.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void keyFileOfTheGeneratorDecryptsWhatItsKeyBytesEncrypted() throws Exception {
    IPayKeyGenerator keygen = new IPayKeyGenerator();
    String keyfile = new File(folder.getRoot(), "keygen.keyfile").getPath();
    keygen.writeKeyFile(keyfile);

    // Encryption uses the raw bytes while decryption below goes through the key file, so the test
    // fails unless the file carries the same key and IV.
    byte[] ciphertext = new StringCrypter(keygen.getKeyBytes(), keygen.getIvBytes()).encrypt(TEXT.getBytes());

    assertEquals(TEXT, new String(new StringCrypter(keyfile).decrypt(ciphertext)));
  }

  @Test
  public void keyFileOfACrypterMadeFromTheGeneratorsBytesIsTheGeneratorsOwn() throws Exception {
    IPayKeyGenerator keygen = new IPayKeyGenerator();
    File keygenFile = new File(folder.getRoot(), "keygen.keyfile");
    File scrypterFile = new File(folder.getRoot(), "scrypter.keyfile");
    keygen.writeKeyFile(keygenFile.getPath());

    new StringCrypter(keygen.getKeyBytes(), keygen.getIvBytes()).writeKeyFile(scrypterFile.getPath());

    // Byte-for-byte equality means both writers produce the same file for the same key and IV.
    assertArrayEquals(Files.readAllBytes(keygenFile.toPath()), Files.readAllBytes(scrypterFile.toPath()));
  }

  @Test(expected = IPayCryptoException.class)
  public void corruptedCiphertextIsRefused() throws Exception {
    StringCrypter scrypter = new StringCrypter();
    byte[] ciphertext = scrypter.encrypt(TEXT.getBytes());

    // Dropping the last byte corrupts the ciphertext, and decrypt must report this as
    // IPayCryptoException.
    scrypter.decrypt(Arrays.copyOf(ciphertext, ciphertext.length - 1));
  }

  @Test
  public void eachGeneratedKeyHasAnIvOfItsOwn() throws Exception {
    assertFalse(Arrays.equals(new IPayKeyGenerator().getIvBytes(), new IPayKeyGenerator().getIvBytes()));
  }

  @Test
  public void keyGeneratorWritesATextPropertiesFileThatReadsBackAsAWorkingKey() throws Exception {
    File classes = new File(folder.getRoot(), "projects/ipay/iPayConsumer/classes");
    classes.mkdirs();
    // Runs the generator's main method in a separate JVM with this test's class path, using the
    // temporary folder as working directory; the key file is expected under the classes folder
    // created above, relative to that directory.
    Process generator = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                           "-cp", System.getProperty("java.class.path"),
                                           IPayKeyGenerator.class.getName())
        .directory(folder.getRoot()).inheritIO().start();
    assertEquals(0, generator.waitFor());

    File keyFile = new File(classes, "Keay.properties");
    // Every byte must be printable ASCII or a line break, so the key and IV are stored as text and
    // not as raw binary.
    for (byte b : Files.readAllBytes(keyFile.toPath())) {
      assertTrue("binary byte " + b, b == '\n' || b == '\r' || (b >= ' ' && b < 127));
    }
    Properties keyProperties = new Properties();
    try (FileInputStream in = new FileInputStream(keyFile)) {
      keyProperties.load(in);
    }
    // ISO-8859-1 maps each char back to exactly one byte, so the property values turn back into
    // the raw key and IV whose 24 and 8 byte lengths are checked next.
    byte[] key = keyProperties.getProperty("key").getBytes("ISO-8859-1");
    byte[] iv = keyProperties.getProperty("iv").getBytes("ISO-8859-1");
    assertEquals(24, key.length);
    assertEquals(8, iv.length);
    assertEquals(TEXT, new String(new StringCrypter(key, iv).decrypt(new StringCrypter(key, iv).encrypt(TEXT.getBytes()))));
  }
}
