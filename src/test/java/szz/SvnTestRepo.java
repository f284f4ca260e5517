/*
 * Sets up a local Subversion repository through SVNKit, checks out a working copy and commits a
 * fixed four-revision history for the tests. The constructor and commit share the operation
 * factory and the working copy folder, so commit only works after the checkout has run. Each
 * revision writes files, schedules everything unversioned for addition, commits, and then
 * overwrites the revision's svn:date so tests see fixed timestamps.
 */
package szz;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCheckout;
import org.tmatesoft.svn.core.wc2.SvnCommit;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * The tests' Subversion repository (file://, through SVNKit), in a folder of the test:
 * r1 2012-09-03 adds pac/Game.java and model/DeliveryBuilder.java, r2 2012-11-05 renames the latter
 * to model/DeliveryDetailsBuilder.java, r3 2013-02-20 "PAC-12: ..." changes line 8 of Game (in
 * score), r4 2013-03-04 changes the builder.
 */
public class SvnTestRepo {

    public final SVNURL url;
    public final SVNRepository repository;
    private final File wc;
    private final SvnOperationFactory factory = new SvnOperationFactory();

    public SvnTestRepo(File dir) throws Exception {
        FSRepositoryFactory.setup();
        // The true flag enables revision property changes, which commit needs to rewrite svn:date.
        url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
        repository = SVNRepositoryFactory.create(url);
        wc = new File(dir, "wc");
        SvnCheckout checkout = factory.createCheckout();
        checkout.setSource(SvnTarget.fromURL(url));
        checkout.setSingleTarget(SvnTarget.fromFile(wc));
        // Checking out the still empty repository gives a revision 0 working copy that every later
        // commit writes into.
        checkout.run();
        String game = "package pac;\n\npublic class Game {\n\n    private int points;\n\n"
                + "    public int score(int hits) {\n        points = points + hits - 1;\n        return points;\n    }\n\n"
                + "    public void reset() {\n        points = 0;\n    }\n}\n";
        String builder = "package model;\n\npublic class DeliveryDetailsBuilder {\n\n    public String build() {\n        return \"delivery\";\n    }\n}\n";
        commit("Add the game and the delivery builder", "2012-09-03", "pac/Game.java", game, "model/DeliveryBuilder.java", builder);
        SvnCopy move = factory.createCopy();
        move.setSingleTarget(SvnTarget.fromFile(new File(wc, "model/DeliveryDetailsBuilder.java")));
        move.addCopySource(SvnCopySource.create(SvnTarget.fromFile(new File(wc, "model/DeliveryBuilder.java")), SVNRevision.WORKING));
        // Marking the copy as a move makes revision 2 record the new path as copied from the old
        // one and delete the old path. That commit passes no files, so only the scheduled move is
        // committed.
        move.setMove(true);
        move.run();
        commit("Rename the delivery builder", "2012-11-05");
        commit("PAC-12: score counted one point too few", "2013-02-20", "pac/Game.java", game.replace(" - 1;", ";"));
        commit("HALO-7: name the delivery details", "2013-03-04", "model/DeliveryDetailsBuilder.java", builder.replace("delivery", "delivery details"));
    }

    /** Writes the files (path, text, path, text, ...), commits the working copy and dates the revision. */
    public void commit(String message, String day, String... pathsAndTexts) throws Exception {
        // Arguments come in pairs of path and text, so their count must be even.
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File f = new File(wc, pathsAndTexts[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        SvnScheduleForAddition add = factory.createScheduleForAddition();
        add.setSingleTarget(SvnTarget.fromFile(wc));
        add.setDepth(SVNDepth.INFINITY);
        // With force and infinite depth, the add schedules every unversioned file under the
        // working copy and passes over files already under version control.
        add.setForce(true);
        add.run();
        SvnCommit commit = factory.createCommit();
        commit.setSingleTarget(SvnTarget.fromFile(wc));
        commit.setCommitMessage(message);
        long revision = commit.run().getNewRevision();
        // The date is set at 10:00 UTC.
        repository.setRevisionPropertyValue(revision, "svn:date", SVNPropertyValue.create(day + "T10:00:00.000000Z"));
    }
}
