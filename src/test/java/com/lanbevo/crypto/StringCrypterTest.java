package com.lanbevo.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringCrypterTest {

  private static final String TEXT = "This old freedom train is such a long time in a coming...";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void keyFileOfTheGeneratorDecryptsWhatItsKeyBytesEncrypted() throws Exception {
    IPayKeyGenerator keygen = new IPayKeyGenerator();
    String keyfile = new File(folder.getRoot(), "keygen.keyfile").getPath();
    keygen.writeKeyFile(keyfile);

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

    assertArrayEquals(Files.readAllBytes(keygenFile.toPath()), Files.readAllBytes(scrypterFile.toPath()));
  }

  @Test(expected = IPayCryptoException.class)
  public void corruptedCiphertextIsRefused() throws Exception {
    StringCrypter scrypter = new StringCrypter();
    byte[] ciphertext = scrypter.encrypt(TEXT.getBytes());

    scrypter.decrypt(Arrays.copyOf(ciphertext, ciphertext.length - 1));
  }
}
