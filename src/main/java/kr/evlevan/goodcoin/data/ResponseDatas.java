package kr.evlevan.goodcoin.data;

/**
 * A list answer's header and paging counts, which the list parsers fill.
 */
public class ResponseDatas {
    private final ResponseHeader header = new ResponseHeader();
    private final ResponseBody body = new ResponseBody();

    public ResponseHeader getHeader() {
        return header;
    }

    public ResponseBody getBody() {
        return body;
    }
}
