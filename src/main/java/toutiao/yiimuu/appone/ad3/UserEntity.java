package toutiao.yiimuu.appone.ad3;

/**
 * A user row of USERS_ENTITY (UsersEntityDao): the local id and the server user id.
 */
public class UserEntity {

    private Long id;
    private String userid;

    public UserEntity(Long id, String userid) {
        this.id = id;
        this.userid = userid;
    }

    public UserEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
