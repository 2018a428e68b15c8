/*
 * Holds one process-wide ResourceNameMapper; with none set, ResourceLookup uses names unchanged.
 */
package weex.resname;

/**
 * 持有全局的资源名映射器
 */
public class ResourceNameMapperHolder {

    public ResourceNameMapper mapper;

    public static ResourceNameMapperHolder instance;

    public static ResourceNameMapperHolder getInstance() {
        // Created lazily on first call, without locking.
        if (instance == null) {
            instance = new ResourceNameMapperHolder();
        }
        return instance;
    }

    public ResourceNameMapper getMapper() {
        return mapper;
    }

    public void setMapper(ResourceNameMapper mapper) {
        this.mapper = mapper;
    }
}
