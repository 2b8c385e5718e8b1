// Server stand-in (test sources): a business error answered as {"code": code, "message": message, "data": {}}.
package localserver;

public class RpcException extends RuntimeException {
    public final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }
}
