/*
 * One error object of a JSON API document: its id, status, code, title and detail, all strings.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * One entry of the errors member of a document.
 */
public class CommunicationError {

    private String id;
    /**
     * A string, as JSON API error objects give the HTTP status as a string value, so it needs
     * parsing before comparing with numeric codes.
     */
    private String status;
    private String code;
    private String title;
    private String detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // Concatenation prints a field that is null as the text null.
        return "CommunicationError [id=" + id + ", status=" + status + ", code=" + code + ", title=" + title + ", detail=" + detail + "]";
    }

}
