package talreno;

import java.awt.BorderLayout;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ListeLieux extends JPanel
{
    private JTextArea texte;
    private JScrollPane listScrollPane;

    /**
     * A null array gives an empty field. Places are joined with "\n", one per line.
     */
    public ListeLieux(String [] lieux)
    {
    String s = "";
	if (lieux != null)
        {
            for (int i = 0; i < lieux.length; i++)
            {
                if (s.length()>0) s=s.concat("\n");
                s=s.concat(lieux[i]);
            }
        }
        texte = new JTextArea(s,8,40);
        listScrollPane = new JScrollPane(texte);
        setLayout(new BorderLayout());
        add(listScrollPane, BorderLayout.CENTER);
    }

    /**
    Construit une table de chaines a partir des lignes
    dans le JTextArea.
    @return  la table construite
            ou une table nulle, si le contenu du JTextArea
            est nul ou sans ligne
    */
    public String [] getStringTable()
    {
	String [] aRetourner = null;
	String contenu = "";
	contenu = texte.getText();
	Log.println("getStringTable:"+contenu);
	if (contenu == null) return null;
	// Consecutive newlines count as one delimiter, so blank lines are dropped.
	StringTokenizer st= new StringTokenizer(contenu,"\n");
	int nb=st.countTokens();
	Log.println("getStringTable, nb="+Integer.toString(nb));
	// Text with no lines, including empty text, returns null rather than an empty array.
	if (nb > 0)
	{
	    aRetourner = new String[nb];
	    for ( int i = 0; i<nb ; i++)
	    {
		aRetourner[i]=st.nextToken();
		Log.println(aRetourner[i]);
	    }
	}
	return aRetourner;
     }
}
