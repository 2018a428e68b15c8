package app.bridge.core;

/**
 * 用于支持H5框架扩展
 */
public interface BridgeModule {
}
