package csl.game9h.com.rest.entity.app;

/**
 * app配置实体
 */
public class AppConfigEntity extends BaseEntity{
    /**
     * Gson fills this from the response's "data" object; null when that key is missing.
     */
    public AppConfigEntity$data data;

}
