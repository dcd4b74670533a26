/*
 * Serializable club list response; each Club holds its ID, name and full-name variants, logo and
 * background images, founding date and intro URL.
 */
package csl.game9h.com.rest.entity.club;

import csl.game9h.com.rest.entity.app.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ClubsEntity extends BaseEntity implements Serializable {

    public List<Club> clubs;

    /**
     * Also Serializable, so a ClubsEntity holding these clubs can be serialized whole.
     */
    public static class Club implements Serializable {
        public String clubId;
        public String name;
        public String fullName;
        public String enName;
        public String enFullName;
        public String logo;
        public String bgImage;
        public String bgPlayerImage;
        public String foundedAt;
        public String introUrl;
    }

}
