package unnamed;

import java.io.IOException;
import java.io.Reader;

public class ReaderCursor extends CharCursor {
    private Reader in;

    @Override
    public void next() throws IOException {
        int i = in.read();
        current = i == -1 ? '\u001a' : (char) i;
        position++;
    }

    @Override
    public void expect() throws ParseException, IOException {
        int i = in.read();
        if (i == -1) {
            // Position here is one before the current count, since expect never advances it.
            throw new ParseException(position - 1, 3, "EOF");
        }
        current = (char) i;
    }

    @Override
    public void emitAndAdvance() throws IOException {
        sink.append(current);
        int i = in.read();
        if (i == -1) {
            current = '\u001a';
        } else {
            current = (char) i;
            position++;
        }
    }
}
