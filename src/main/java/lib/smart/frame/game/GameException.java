/*
 * A checked exception that carries an ErrorDetail. The code-and-message constructors build one,
 * and every constructor ends in the last one, which uses the detail's message as the exception
 * message and keeps the detail for getDetail().
 */
package lib.smart.frame.game;

class GameException extends Exception {
    ErrorDetail detail;

    public GameException(int errCode, String errMessage) {
        this(new ErrorDetail(errCode, errMessage));
    }
    
    public GameException(int errCode, String errMessage, Exception src) {
        this(new ErrorDetail(errCode, errMessage), src);
    }
    
    public GameException(ErrorDetail ed) {
        this(ed, null);
    }
    
    public GameException(ErrorDetail ed, Exception src) {
        super(ed.getMessage(), src);
        this.detail = ed;
    }
    
    public ErrorDetail getDetail() {
        return this.detail;
    }
}
