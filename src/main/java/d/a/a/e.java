package d.a.a;

/**
 * Option holder for the rating dialog: flags, a store choice and the resource ids of its texts.
 */
public final class e {

	public boolean a = true;
	public boolean b = true;
	public boolean c = true;
	public boolean d_4 = false;
	public i e = i.GOOGLEPLAY;

	/**
	 * These defaults point at the string ids in g.
	 */
	public int f = g.rate_dialog_title;
	public int g_2 = g.rate_dialog_message;
	public int h = g.rate_dialog_ok;
	public int i_2 = g.rate_dialog_cancel;
	public int j = g.rate_dialog_no;

	public String k = null;
	public String l = null;
	public String m = null;
	public String n = null;
	public String o = null;
}
