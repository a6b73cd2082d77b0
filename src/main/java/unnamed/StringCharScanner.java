package unnamed;

public class StringCharScanner extends CharScanner {

	private String in;

	public StringCharScanner(int initSize) {
		super(initSize);
	}

	@Override
	public void advance() {
		if (++this.pos < this.len) {
			current = in.charAt(this.pos);
		} else {
			current = '\u001a';
		}
	}

	@Override
	public void advanceOrThrow() throws ParseException {
		if (++this.pos < this.len) {
			current = in.charAt(this.pos);
		} else {
			current = '\u001a';
			// pos is now len, so the reported position is the last valid index.
			throw new ParseException(this.pos - 1, 3, "EOF");
		}
	}

	@Override
	public void advanceQuiet() {
		if (++this.pos < this.len) {
			current = in.charAt(this.pos);
		} else {
			current = '\u001a';
		}
	}

	@Override
	public void captureRange(int startIndex, int endIndex) {
		this.captured = in.substring(startIndex, endIndex);
	}

	@Override
	public void captureTrimmedRange(int startIndex, int endIndex) {
		// strip leading and trailing whitespace, keeping at least one character
		while (startIndex < endIndex - 1 && Character.isWhitespace(in.charAt(startIndex))) {
			startIndex++;
		}
		// Both loops keep at least one character; an all-whitespace range such as (0, 3) captures
		// one whitespace character.
		while (endIndex - 1 > startIndex && Character.isWhitespace(in.charAt(endIndex - 1))) {
			endIndex--;
		}
		captureRange(startIndex, endIndex);
	}

	@Override
	public int indexOfChar(char matchChar, int fromIndex) {
		return in.indexOf(matchChar, fromIndex);
	}

	public Object parseDefault(String json) throws ParseException {
		return parseWith(json, JsonSerializer.defaultReader.defaultTarget);
	}

	/**
	 * in, len and base must be set before parse, because the advance methods read in and len.
	 */
	public <T> T parseWith(String json, ParseTarget<T> target) throws ParseException {
		this.base = target.base;
		this.in = json;
		this.len = json.length();
		return this.parse(target);
	}
}
