/*
 * Supplies the two settings a message channel needs to reach Unity: the class used for JNI
 * callbacks and the target GameObject name.
 */
package com.tencent.gcloud.gem.platform;

public interface IMessageChannelConfig {

  /**
   * Class reference to use for JNI callbacks into Unity.
   *
   * @return Class to use for JNI callbacks into Unity.
   */
  public Class<?> getJniClass();

  /**
   * Name of the Unity GameObject used by the message channel.
   *
   * @return {@link String} to use as Game Object Name.
   */
  String getUnityGameObjectName();
}
