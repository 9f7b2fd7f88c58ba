/*
 * Shared constant codes: string template identifiers for screens and lists, plus integer status,
 * news-kind and launch-mode values.
 */
package net.dravator.temp.common;

/**
 * Every field in an interface is implicitly public, static and final, so these are compile-time
 * constants readable through the interface name or by any implementing class.
 */
public interface TemplateDef {

    /**
     * Template codes are strings, so callers must compare them with equals, since == would depend
     * on string interning.
     */
    public String TourTemplate = "14001";
    public String TourWithAdvTemplate = "14002";
    /**
     * The only int among the template codes, so it cannot be compared directly against the string
     * codes.
     */
    public int TopicColumn = -1;
    public String DetailTemplateOne = "11001";
    public String DetailTemplateTwo = "11002";
    public String DetailTemplateThree = "11003";
    public String DetailTemplateFour = "11004";
    public String NewTemplateTwo = "10002";
    public String NewTemplateThree = "10003";
    public String NewTemplateFour = "10004";
    public String NewTemplateFive = "10005";
    public String NewTemplateSeven = "10007";
    public String NewTemplateEleven = "10011";
    public String LiveBroadcastTemplate = "12002";
    public String LiveTvTemplate = "12003";

    public String ImageTemplate = "13001";
    public String PodCastTemplate = "13002";
    public String SubjectTemplate = "13003";
    public String LiveListTemplate = "12004";
    public String ImageListTemplate = "13004";
    public String HomeTemplate = "700001";

    public String ConvenTemplateTwo = "17008";
    public String ConvenTemplate = "17001";
    public String OpinionTemplate = "17002";
    public String SayingTemplate = "17004";
    public String SettingTemplate = "17005";
    public String ExposureTemplate = "17007";
    public String BaoLiaoTemplate = "17009";
    public String ConvenTemplateThree = "18002";
    public String ConvenTemplateFour = "18007";
    public String BrokeCommunityTemplate = "17010";


    public String SurroundTemplate = "18001";
    public String WangShiTemplate = "16001";
    public String XWXCTemplate = "16002";
    public String GroupTemplate = "15001";
    public String MyQuestions = "18004";
    public String PublicQuestions = "18003";
    public String ComplaintsHallTemplate = "18005";
    public String MyComplaintsTemplate = "18006";
    public String TypesTemplateOne = "19001";
    public String TypesTemplateTwo = "19002";
    public String TypesTemplateThree = "19003";

    /**
     * Four consecutive status values, 0 to 3.
     */
    public int ToAccepting = 0;
    public int Resolved = 1;
    public int AcceptedFaile = 2;
    public int NotAccepted = 3;

    /**
     * News-kind codes are ints far outside the 0 to 3 status range, so the two sets never overlap.
     */
    public int NormalNews = 100001;
    public int VideoNews = 100002;
    public int RadioNews = 100003;

    /**
     * Launch modes start at 1, so 0 matches neither.
     */
    public int LaunchActivity = 1;
    public int LaunchFragment = 2;
}
